// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;

public class Group extends ModelObject {
    public Group(Connection connection, String uid) {
        super(connection, uid);
    }
}
