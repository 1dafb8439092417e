// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.query._2006_03;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ImanQuery;

public class SavedQuery {
    public static class SavedQueryObject {
        public ImanQuery query;
        public String name;
    }

    public static class GetSavedQueriesResponse {
        public SavedQueryObject[] queries;
        public ServiceData serviceData;
    }
}
