// Stand-in for the Teamcenter SOA client: works on the objects of the Connection's JSON file.
package com.teamcenter.services.strong.core;

import com.teamcenter.soa.client.Connection;

public class FileManagementService {
    public static FileManagementService getService(Connection connection) {
        // This stub offers no operations, unlike the real FileManagementService.
        return new FileManagementService();
    }
}
