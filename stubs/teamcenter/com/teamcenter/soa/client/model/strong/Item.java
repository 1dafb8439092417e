// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;

public class Item extends WorkspaceObject {
    public Item(Connection connection, String uid) {
        super(connection, uid);
    }

    /**
     * Unlike Teamcenter's getter, declares no NotLoadedException for unloaded properties.
     */
    public String get_item_id() {
        return string("item_id");
    }

    public ModelObject[] get_revision_list() {
        return objects("revision_list");
    }
}
