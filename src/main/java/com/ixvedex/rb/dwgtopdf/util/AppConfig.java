/*
 * Reads tc.server, tc.user and tc.password from Spring properties and publishes one LoginUtil bean
 * built from those three values.
 */
package com.ixvedex.rb.dwgtopdf.util;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppConfig {
	@Value("${tc.server}")
	private String server;
	@Value("${tc.user}")
	private String user;
	@Value("${tc.password}")
	private String password;

	@Bean
	public LoginUtil loginUtil() {
		return new LoginUtil(server, user, password);
	}
}
