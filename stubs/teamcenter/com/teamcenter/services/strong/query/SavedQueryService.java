// Stand-in for the Teamcenter SOA client: works on the objects of the Connection's JSON file.
package com.teamcenter.services.strong.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teamcenter.services.strong.query._2006_03.SavedQuery.GetSavedQueriesResponse;
import com.teamcenter.services.strong.query._2006_03.SavedQuery.SavedQueryObject;
import com.teamcenter.services.strong.query._2007_06.SavedQuery.ExecuteSavedQueriesResponse;
import com.teamcenter.services.strong.query._2007_06.SavedQuery.SavedQueryInput;
import com.teamcenter.services.strong.query._2007_06.SavedQuery.SavedQueryResults;
import com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryInput;
import com.teamcenter.services.strong.query._2007_09.SavedQuery.QueryResults;
import com.teamcenter.services.strong.query._2007_09.SavedQuery.SavedQueriesResponse;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ImanQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved query is an ImanQuery object: query_name, query_class, and its entries with the
 * attributes that they compare.
 */
public class SavedQueryService {
    private final Connection connection;

    private SavedQueryService(Connection connection) {
        this.connection = connection;
    }

    public static SavedQueryService getService(Connection connection) {
        return new SavedQueryService(connection);
    }

    public GetSavedQueriesResponse getSavedQueries() {
        List<SavedQueryObject> queries = new ArrayList<>();
        for (String uid : connection.uids("ImanQuery")) {
            SavedQueryObject query = new SavedQueryObject();
            query.name = connection.get(uid).getString("query_name");
            query.query = (ImanQuery) connection.object(uid);
            queries.add(query);
        }
        GetSavedQueriesResponse response = new GetSavedQueriesResponse();
        response.queries = queries.toArray(new SavedQueryObject[0]);
        response.serviceData = new ServiceData();
        return response;
    }

    public ExecuteSavedQueriesResponse executeSavedQueries(SavedQueryInput[] inputs) {
        ExecuteSavedQueriesResponse response = new ExecuteSavedQueriesResponse();
        response.serviceData = new ServiceData();
        response.arrayOfResults = new SavedQueryResults[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            response.arrayOfResults[i] = new SavedQueryResults();
            response.arrayOfResults[i].objects = find(inputs[i].query, inputs[i].entries, inputs[i].values, 0).stream()
                    .map(connection::object).toArray(ModelObject[]::new);
        }
        return response;
    }

    public SavedQueriesResponse executeSavedQueries(QueryInput[] inputs) {
        SavedQueriesResponse response = new SavedQueriesResponse();
        response.serviceData = new ServiceData();
        response.arrayOfResults = new QueryResults[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            response.arrayOfResults[i] = new QueryResults();
            response.arrayOfResults[i].objectUIDS = find(inputs[i].query, inputs[i].entries, inputs[i].values,
                    inputs[i].maxNumToReturn).toArray(new String[0]);
        }
        return response;
    }

    /** The objects of the query's class whose attributes, named by the entries, equal the values. */
    private List<String> find(ModelObject query, String[] entries, String[] values, int max) {
        JSONObject saved = connection.get(query.getUid());
        JSONArray names = saved.getJSONArray("entries");
        JSONArray attributes = saved.getJSONArray("attributes");
        List<String> found = new ArrayList<>();
        for (String uid : connection.uids(saved.getString("query_class"))) {
            boolean match = max <= 0 || found.size() < max;
            for (int i = 0; match && i < entries.length; i++) {
                int k = names.indexOf(entries[i]);
                // Values are compared for exact equality in this stub, so a wildcard such as *
                // finds nothing, unlike Teamcenter's saved queries.
                match = k >= 0 && values[i].equals(connection.get(uid).getString(attributes.getString(k)));
            }
            if (match) {
                found.add(uid);
            }
        }
        return found;
    }
}
