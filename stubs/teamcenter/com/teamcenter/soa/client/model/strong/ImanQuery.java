// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;

public class ImanQuery extends ModelObject {
    public ImanQuery(Connection connection, String uid) {
        super(connection, uid);
    }
}
