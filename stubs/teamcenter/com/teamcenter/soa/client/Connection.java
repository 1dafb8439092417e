// Stand-in for the Teamcenter SOA client: the server is a JSON file named by the host path.
package com.teamcenter.soa.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.Folder;
import com.teamcenter.soa.client.model.strong.Group;
import com.teamcenter.soa.client.model.strong.ImanQuery;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.User;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Opening a connection reads the JSON file: objects by uid, each with its class, type and
 * properties (strings, or lists of uids). Every change rewrites the file.
 */
public class Connection {
    private final File file;
    private final JSONObject objects;
    private final Map<String, String> state = new HashMap<>();
    private String userUid;

    public Connection(String hostPath) {
        // This stub takes only a file path, asks for no credentials and contacts no server, unlike
        // Teamcenter's Connection, which also takes a credential manager and a protocol.
        file = new File(hostPath);
        try {
            objects = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File getFile() {
        return file;
    }

    public Map<String, String> getState() {
        return state;
    }

    public void setUser(String uid) {
        userUid = uid;
    }

    public synchronized JSONObject get(String uid) {
        return uid == null ? null : objects.getJSONObject(uid);
    }

    public synchronized List<String> uids(String cls) {
        List<String> uids = new ArrayList<>();
        for (String uid : objects.keySet()) {
            if (cls.equals(get(uid).getString("class"))) {
                uids.add(uid);
            }
        }
        return uids;
    }

    public ModelObject object(String uid) {
        // Each call makes a new ModelObject, unlike Teamcenter's client data model, which keeps
        // one object for each uid.
        JSONObject o = get(uid);
        if (o == null) {
            return null;
        }
        switch (o.getString("class")) {
            case "User": return new User(this, uid);
            case "Group": return new Group(this, uid);
            case "Folder": return new Folder(this, uid);
            case "Item": return new Item(this, uid);
            case "ItemRevision": return new ItemRevision(this, uid);
            case "Dataset": return new Dataset(this, uid);
            case "ImanQuery": return new ImanQuery(this, uid);
            default: return new ModelObject(this, uid);
        }
    }

    /** New objects are owned by the logged-in user and its group. */
    public synchronized String create(String cls, String type, JSONObject props) {
        String uid = UUID.randomUUID().toString();
        props.put("class", cls);
        props.put("type", type);
        props.put("owning_user", userUid);
        props.put("owning_group", userUid == null ? null : get(userUid).getString("group"));
        objects.put(uid, props);
        save();
        return uid;
    }

    public synchronized void set(String uid, String name, Object value) {
        get(uid).put(name, value);
        save();
    }

    /** Adds the value to the list property once. */
    public synchronized void append(String uid, String name, String value) {
        JSONArray list = get(uid).getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            get(uid).put(name, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
        save();
    }

    /** Removes the object and every reference to it. */
    public synchronized void delete(String uid) {
        objects.remove(uid);
        for (String other : objects.keySet()) {
            for (Object value : get(other).values()) {
                if (value instanceof JSONArray) {
                    ((JSONArray) value).remove(uid);
                }
            }
        }
        save();
    }

    private void save() {
        try {
            Files.write(file.toPath(), JSON.toJSONString(objects, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
