// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.core._2010_04;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Dataset;

public class DataManagement {
    public static class DatasetInfo {
        public String type;
        public String name;
        public String description;
    }

    public static class DatasetOutput {
        public Dataset dataset;
    }

    public static class CreateDatasetsResponse {
        public DatasetOutput[] datasetOutput;
        public ServiceData servData;
    }
}
