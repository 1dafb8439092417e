// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.core._2008_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ItemRevision;

import java.util.Map;

public class DataManagement {
    public static class ReviseInfo {
        public String clientId;
        public ItemRevision baseItemRevision;
        public String newRevId;
        public String name;
    }

    public static class ReviseOutput {
        public ItemRevision newItemRev;
    }

    public static class ReviseResponse2 {
        public Map<String, ReviseOutput> reviseOutputMap;
        public ServiceData serviceData;
    }
}
