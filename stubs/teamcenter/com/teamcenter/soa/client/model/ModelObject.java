// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model;

import com.alibaba.fastjson.JSONArray;
import com.teamcenter.soa.client.Connection;

import java.util.ArrayList;
import java.util.List;

/** A handle on an object of the server; every property is read from it when asked. */
public class ModelObject {
    protected final Connection connection;
    private final String uid;

    public ModelObject(Connection connection, String uid) {
        this.connection = connection;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Type getTypeObject() {
        return new Type(connection.get(uid).getString("type"));
    }

    /**
     * Needs no earlier property load, unlike Teamcenter, where reading an unloaded property throws
     * NotLoadedException.
     */
    protected String string(String name) {
        return connection.get(uid).getString(name);
    }

    protected ModelObject object(String name) {
        return connection.object(string(name));
    }

    protected ModelObject[] objects(String name) {
        List<ModelObject> list = new ArrayList<>();
        JSONArray uids = connection.get(uid).getJSONArray(name);
        for (int i = 0; uids != null && i < uids.size(); i++) {
            list.add(connection.object(uids.getString(i)));
        }
        return list.toArray(new ModelObject[0]);
    }
}
