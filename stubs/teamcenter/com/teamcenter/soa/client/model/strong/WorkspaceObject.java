// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;

public class WorkspaceObject extends ModelObject {
    public WorkspaceObject(Connection connection, String uid) {
        super(connection, uid);
    }

    public String get_object_name() {
        return string("object_name");
    }

    public String get_object_string() {
        return string("object_string");
    }

    /**
     * Typed as ModelObject here, whereas Teamcenter returns User here and Group for the owning
     * group.
     */
    public ModelObject get_owning_user() {
        return object("owning_user");
    }

    public ModelObject get_owning_group() {
        return object("owning_group");
    }
}
