// Stand-in for the Teamcenter SOA client: works on the objects of the Connection's JSON file.
package com.teamcenter.services.strong.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.teamcenter.services.strong.core._2006_03.DataManagement.CreateItemsOutput;
import com.teamcenter.services.strong.core._2006_03.DataManagement.CreateItemsResponse;
import com.teamcenter.services.strong.core._2006_03.DataManagement.CreateRelationsResponse;
import com.teamcenter.services.strong.core._2006_03.DataManagement.ExtendedAttributes;
import com.teamcenter.services.strong.core._2006_03.DataManagement.ItemProperties;
import com.teamcenter.services.strong.core._2006_03.DataManagement.ObjectOwner;
import com.teamcenter.services.strong.core._2006_03.DataManagement.Relationship;
import com.teamcenter.services.strong.core._2007_01.DataManagement.VecStruct;
import com.teamcenter.services.strong.core._2008_06.DataManagement.ReviseInfo;
import com.teamcenter.services.strong.core._2008_06.DataManagement.ReviseOutput;
import com.teamcenter.services.strong.core._2008_06.DataManagement.ReviseResponse2;
import com.teamcenter.services.strong.core._2010_04.DataManagement.CreateDatasetsResponse;
import com.teamcenter.services.strong.core._2010_04.DataManagement.DatasetInfo;
import com.teamcenter.services.strong.core._2010_04.DataManagement.DatasetOutput;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.ItemRevision;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DataManagementService {
    private final Connection connection;

    private DataManagementService(Connection connection) {
        this.connection = connection;
    }

    public static DataManagementService getService(Connection connection) {
        return new DataManagementService(connection);
    }

    /** Gives the objects held, and a partial error for each uid that is not. */
    public ServiceData loadObjects(String[] uids) {
        ServiceData data = new ServiceData();
        for (String uid : uids) {
            ModelObject object = connection.object(uid);
            if (object == null) {
                data.addPartialError("对象不存在: " + uid);
            } else {
                data.addPlainObject(object);
            }
        }
        return data;
    }

    private ServiceData held(ModelObject[] objects) {
        return loadObjects(Arrays.stream(objects).map(o -> o == null ? null : o.getUid()).toArray(String[]::new));
    }

    /** Every property is always loaded. */
    public ServiceData getProperties(ModelObject[] objects, String[] names) {
        // The names are ignored in this stub and every held object comes back as it is, unlike
        // Teamcenter, which loads just the named properties.
        return held(objects);
    }

    public ServiceData refreshObjects(ModelObject[] objects) {
        return held(objects);
    }

    public ServiceData refreshObjects2(ModelObject[] objects, boolean lock) {
        return held(objects);
    }

    /** The owner is read-only here; changeOwnership sets it. */
    public ServiceData setProperties(ModelObject[] objects, Map<String, VecStruct> properties) {
        ServiceData data = held(objects);
        for (int i = 0; i < data.sizeOfPlainObjects(); i++) {
            for (Map.Entry<String, VecStruct> property : properties.entrySet()) {
                if (property.getKey().startsWith("owning_")) {
                    data.addPartialError("属性只读: " + property.getKey());
                    continue;
                }
                String[] values = property.getValue().stringVec;
                connection.set(data.getPlainObject(i).getUid(), property.getKey(),
                        values.length == 1 ? values[0] : new JSONArray(Arrays.asList((Object[]) values)));
            }
        }
        return data;
    }

    /** Makes each item with its first revision; the item_id is made up. */
    public CreateItemsResponse createItems(ItemProperties[] properties, ModelObject container, String relationType) {
        // The container and relationType are ignored in this stub, so the new items are filed in
        // no folder, unlike Teamcenter, which files them in the container.
        CreateItemsResponse response = new CreateItemsResponse();
        response.serviceData = new ServiceData();
        response.output = new CreateItemsOutput[properties.length];
        for (int i = 0; i < properties.length; i++) {
            ItemProperties p = properties[i];
            String itemId = String.format("%06d", connection.uids("Item").size() + 1);
            JSONObject item = new JSONObject(true);
            item.put("item_id", itemId);
            item.put("object_name", p.name);
            item.put("object_desc", p.description);
            item.put("object_string", itemId + "-" + p.name);
            JSONObject revision = (JSONObject) item.clone();
            revision.put("item_revision_id", p.revId);
            revision.put("object_string", itemId + "/" + p.revId + "-" + p.name);
            for (ExtendedAttributes attributes : p.extendedAttributes == null ? new ExtendedAttributes[0] : p.extendedAttributes) {
                (p.type.equals(attributes.objectType) ? item : revision).putAll(attributes.attributes);
            }
            String itemUid = connection.create("Item", p.type, item);
            revision.put("items_tag", itemUid);
            String revisionUid = connection.create("ItemRevision", p.type + "Revision", revision);
            connection.append(itemUid, "revision_list", revisionUid);
            response.output[i] = new CreateItemsOutput();
            response.output[i].clientId = p.clientId;
            response.output[i].item = (Item) connection.object(itemUid);
            response.output[i].itemRev = (ItemRevision) connection.object(revisionUid);
        }
        return response;
    }

    /**
     * Makes the next revision of the base revision's item, with the base revision's properties,
     * info.name as its name, and no release status.
     */
    public ReviseResponse2 revise2(ReviseInfo[] infos) {
        ReviseResponse2 response = new ReviseResponse2();
        response.serviceData = held(Arrays.stream(infos).map(info -> info.baseItemRevision).toArray(ModelObject[]::new));
        response.reviseOutputMap = new HashMap<>();
        for (ReviseInfo info : infos) {
            JSONObject base = connection.get(info.baseItemRevision == null ? null : info.baseItemRevision.getUid());
            if (base == null) {
                continue;
            }
            JSONObject revision = JSON.parseObject(base.toJSONString(), Feature.OrderedField);
            String revId = info.newRevId == null || info.newRevId.isEmpty()
                    ? String.valueOf((char) (base.getString("item_revision_id").charAt(0) + 1)) : info.newRevId;
            revision.put("item_revision_id", revId);
            revision.put("object_name", info.name);
            revision.put("object_string", base.getString("item_id") + "/" + revId + "-" + info.name);
            revision.put("release_status_list", new JSONArray());
            String uid = connection.create("ItemRevision", base.getString("type"), revision);
            connection.append(base.getString("items_tag"), "revision_list", uid);
            ReviseOutput output = new ReviseOutput();
            output.newItemRev = (ItemRevision) connection.object(uid);
            response.reviseOutputMap.put(info.clientId, output);
        }
        return response;
    }

    /**
     * In this stub every reference to a deleted object is dropped as well, unlike Teamcenter,
     * which refuses to delete an object that is still referenced.
     */
    public ServiceData deleteObjects(ModelObject[] objects) {
        ServiceData data = held(objects);
        for (int i = 0; i < data.sizeOfPlainObjects(); i++) {
            connection.delete(data.getPlainObject(i).getUid());
        }
        return data;
    }

    /** Each dataset's type must be a held DatasetType (by datasettype_name). */
    public CreateDatasetsResponse createDatasets(DatasetInfo[] infos) {
        CreateDatasetsResponse response = new CreateDatasetsResponse();
        response.servData = new ServiceData();
        response.datasetOutput = new DatasetOutput[infos.length];
        for (int i = 0; i < infos.length; i++) {
            String type = infos[i].type;
            if (connection.uids("DatasetType").stream().noneMatch(uid -> type.equals(connection.get(uid).getString("datasettype_name")))) {
                response.servData.addPartialError("数据集类型不存在: " + type);
                continue;
            }
            JSONObject dataset = new JSONObject(true);
            dataset.put("object_name", infos[i].name);
            dataset.put("object_desc", infos[i].description);
            dataset.put("object_string", infos[i].name);
            dataset.put("ref_list", new JSONArray());
            response.datasetOutput[i] = new DatasetOutput();
            response.datasetOutput[i].dataset = (Dataset) connection.object(connection.create("Dataset", infos[i].type, dataset));
        }
        return response;
    }

    /** Adds each secondary object to the primary's property named by the relation type. */
    public CreateRelationsResponse createRelations(Relationship[] relationships) {
        CreateRelationsResponse response = new CreateRelationsResponse();
        response.serviceData = new ServiceData();
        for (Relationship relationship : relationships) {
            ServiceData data = held(new ModelObject[] { relationship.primaryObject, relationship.secondaryObject });
            if (data.sizeOfPartialErrors() > 0) {
                response.serviceData.addPartialError(data.getPartialError(0).getMessages());
            } else {
                // In this stub no relation object is made and only the uid list on the primary
                // changes, unlike Teamcenter, which creates a relation object of relationType.
                connection.append(relationship.primaryObject.getUid(), relationship.relationType,
                        relationship.secondaryObject.getUid());
            }
        }
        return response;
    }

    public ServiceData changeOwnership(ObjectOwner[] owners) {
        ServiceData data = new ServiceData();
        for (ObjectOwner owner : owners) {
            connection.set(owner.object.getUid(), "owning_user", owner.owner.getUid());
            connection.set(owner.object.getUid(), "owning_group", owner.group.getUid());
            data.addPlainObject(owner.object);
        }
        return data;
    }
}
