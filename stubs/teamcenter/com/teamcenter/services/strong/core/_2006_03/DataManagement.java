// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.core._2006_03;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.ItemRevision;

import java.util.Map;

public class DataManagement {
    public static class Relationship {
        public String clientId;
        public String relationType;
        public ModelObject primaryObject;
        public ModelObject secondaryObject;
        public ModelObject userData;
    }

    public static class CreateRelationsResponse {
        public ServiceData serviceData;
    }

    public static class ObjectOwner {
        public ModelObject object;
        public ModelObject owner;
        public ModelObject group;
    }

    public static class ExtendedAttributes {
        public String objectType;
        public Map<String, String> attributes;
    }

    /**
     * Teamcenter's ItemProperties also has itemId and uom fields, which this stub leaves out.
     */
    public static class ItemProperties {
        public String clientId;
        public String type;
        public String name;
        public String revId;
        public String description;
        public ExtendedAttributes[] extendedAttributes;
    }

    public static class CreateItemsOutput {
        public String clientId;
        public Item item;
        public ItemRevision itemRev;
    }

    public static class CreateItemsResponse {
        public CreateItemsOutput[] output;
        public ServiceData serviceData;
    }
}
