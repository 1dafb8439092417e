// Stand-in for the Teamcenter SOA client: works on the objects of the Connection's JSON file.
package com.teamcenter.services.strong.core;

import com.teamcenter.services.strong.core._2007_12.Session.StateNameValue;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.User;

public class SessionService {
    private final Connection connection;

    private SessionService(Connection connection) {
        this.connection = connection;
    }

    public static SessionService getService(Connection connection) {
        return new SessionService(connection);
    }

    /** Gives the user whose stored password matches; throws otherwise. */
    public User login(String user, String password, String group, String role, String locale, String discriminator) {
        // Group, role, locale and discriminator are ignored in this stub, unlike Teamcenter, which
        // opens the session in the given group and role.
        for (String uid : connection.uids("User")) {
            if (user.equals(connection.get(uid).getString("user_id")) && password.equals(connection.get(uid).getString("password"))) {
                connection.setUser(uid);
                return (User) connection.object(uid);
            }
        }
        throw new IllegalArgumentException("用户名或密码错误: " + user);
    }

    public ServiceData logout() {
        connection.setUser(null);
        return new ServiceData();
    }

    public ServiceData setUserSessionState(StateNameValue[] pairs) {
        for (StateNameValue pair : pairs) {
            connection.getState().put(pair.name, pair.value);
        }
        return new ServiceData();
    }
}
