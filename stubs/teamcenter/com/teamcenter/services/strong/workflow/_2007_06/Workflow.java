// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.workflow._2007_06;

import com.teamcenter.soa.client.model.strong.WorkspaceObject;

public class Workflow {
    public static class ReleaseStatusOption {
        public String operation;
        public String newReleaseStatusTypeName;
    }

    public static class ReleaseStatusInput {
        public WorkspaceObject[] objects;
        public ReleaseStatusOption[] operations;
    }
}
