// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.Connection;

public class Folder extends WorkspaceObject {
    public Folder(Connection connection, String uid) {
        super(connection, uid);
    }
}
