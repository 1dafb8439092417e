// Stand-in for the Teamcenter SOA client: works on the objects of the Connection's JSON file.
package com.teamcenter.services.loose.core;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.services.strong.core.DataManagementService;

public class ReservationService {
    private final Connection connection;

    private ReservationService(Connection connection) {
        this.connection = connection;
    }

    public static ReservationService getService(Connection connection) {
        return new ReservationService(connection);
    }

    /**
     * Unlike Teamcenter, which checks objects in on the server, this stub only blanks checked_out
     * for each returned plain object.
     */
    public ServiceData checkin(ModelObject[] objects) {
        ServiceData data = DataManagementService.getService(connection).refreshObjects(objects);
        for (int i = 0; i < data.sizeOfPlainObjects(); i++) {
            connection.set(data.getPlainObject(i).getUid(), "checked_out", "");
        }
        return data;
    }
}
