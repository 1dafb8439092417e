/*
 * Boots the Spring application. The two @Value setters run when Spring creates this bean and copy
 * the injected values into static fields, so code outside Spring can read them. Both fields stay
 * null until the context has started.
 */
package com.ixvedex.rb.dwgtopdf;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class savadataApplication {
	/** The file-management server URL and the FCC cache folder, from tc.fmsurl and tc.fcccache. */
	public static String TC_FMSURL;
	public static String TC_FCCCACH;

	public static void main(String[] args) {
		SpringApplication.run(savadataApplication.class, args);
	}

	@Value("${tc.fmsurl}")
	public void setFmsUrl(String fmsUrl) {
		TC_FMSURL = fmsUrl;
	}

	@Value("${tc.fcccache}")
	public void setFccCache(String fccCache) {
		TC_FCCCACH = fccCache;
	}
}
