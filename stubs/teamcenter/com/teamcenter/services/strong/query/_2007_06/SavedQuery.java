// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.query._2007_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public class SavedQuery {
    public static class SavedQueryInput {
        public ModelObject query;
        public String[] entries;
        public String[] values;
        public int resultsType;
    }

    public static class SavedQueryResults {
        public ModelObject[] objects;
    }

    public static class ExecuteSavedQueriesResponse {
        public SavedQueryResults[] arrayOfResults;
        public ServiceData serviceData;
    }
}
