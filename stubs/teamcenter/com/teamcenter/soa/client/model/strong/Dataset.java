// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;

public class Dataset extends WorkspaceObject {
    public Dataset(Connection connection, String uid) {
        super(connection, uid);
    }

    /**
     * Unlike Teamcenter's getter, declares no NotLoadedException for unloaded properties.
     */
    public String get_checked_out() {
        return string("checked_out");
    }

    public ModelObject[] get_ref_list() {
        return objects("ref_list");
    }
}
