// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.query._2007_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public class SavedQuery {
    public static class QueryInput {
        public ModelObject query;
        public String[] entries;
        public String[] values;
        public int maxNumToReturn;
    }

    public static class QueryResults {
        public String[] objectUIDS;
    }

    public static class SavedQueriesResponse {
        public QueryResults[] arrayOfResults;
        public ServiceData serviceData;
    }
}
