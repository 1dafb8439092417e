// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;

public class ItemRevision extends WorkspaceObject {
    public ItemRevision(Connection connection, String uid) {
        super(connection, uid);
    }

    /**
     * Unlike Teamcenter's getter, declares no NotLoadedException for unloaded properties.
     */
    public Item get_items_tag() {
        return (Item) object("items_tag");
    }

    public ModelObject[] get_IMAN_reference() {
        return objects("IMAN_reference");
    }
}
