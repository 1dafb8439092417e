// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.loose.core._2006_03;

import com.teamcenter.soa.client.model.strong.Dataset;

public class FileManagement {
    public static class DatasetFileInfo {
        public String fileName;
        public String namedReferencedName;
        public boolean isText;
        public boolean allowReplace;
    }

    public static class GetDatasetWriteTicketsInputData {
        public Dataset dataset;
        public boolean createNewVersion;
        public DatasetFileInfo[] datasetFileInfos;
    }
}
