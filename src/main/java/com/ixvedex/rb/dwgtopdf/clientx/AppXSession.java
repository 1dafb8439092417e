/*
 * Wraps one Teamcenter SOA connection: the constructor opens it for a host and stores it in a
 * static field. As a result, getConnection and every instance's login and logout all use whichever
 * connection was created last. Login and logout both reach the server through the core session
 * service on that connection.
 */
package com.ixvedex.rb.dwgtopdf.clientx;

import com.teamcenter.services.strong.core.SessionService;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.strong.User;

/**
 * A session with the Teamcenter server. The connection of the session opened last is the one that
 * getConnection gives.
 */
public class AppXSession {
	private static Connection connection;

	public AppXSession(String host) {
		connection = new Connection(host);
	}

	public static Connection getConnection() {
		return connection;
	}

	/** Throws when the server refuses the user. */
	public User login(String user, String password, String group, String role) throws Exception {
		return SessionService.getService(connection).login(user, password, group, role, "", "");
	}

	public void logout() {
		SessionService.getService(connection).logout();
	}
}
