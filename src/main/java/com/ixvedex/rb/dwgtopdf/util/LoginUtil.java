/*
 * Keeps one account's server, user and password from construction and hands them unchanged to
 * KUtil.login on every loginTC call. It returns whatever session that call gives and lets its
 * exceptions through.
 */
package com.ixvedex.rb.dwgtopdf.util;

import com.ixvedex.rb.dwgtopdf.clientx.AppXSession;

public class LoginUtil {
	private final String server;
	private final String user;
	private final String password;

	public LoginUtil(String server, String user, String password) {
		this.server = server;
		this.user = user;
		this.password = password;
	}

	/** Logs into Teamcenter with the settings' account and returns the session. */
	public AppXSession loginTC() throws Exception {
		return KUtil.login(server, user, password);
	}
}
