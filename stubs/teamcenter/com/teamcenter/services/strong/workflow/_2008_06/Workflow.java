// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.workflow._2008_06;

public class Workflow {
    public static class ContextData {
        public String processTemplate;
        public boolean subscribeToEvents;
        public int subscriptionEventCount;
        public int attachmentCount;
        public String[] attachments;
        public int[] attachmentTypes;
    }
}
