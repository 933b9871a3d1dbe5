/*
 * Holds an immutable choice of login mode, fusion or active directory, plus a map from domain name
 * to domain controller address, assembled through the Builder. ensureFusionAuthentication lets
 * fusion-only code fail loudly when the mode differs.
 */
package com.melsalor.fusion.utility.authentication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticationSettings {
	private final static Logger logger = LoggerFactory.getLogger(AuthenticationSettings.class);

	public static final String FUSION = "fusion";
	public static final String ACTIVE_DIRECTORY = "active.directory";

	private final String mode;
	private final Map<String, String> activeDirectoryDomainControllers;

	public static class Builder {
		/**
		 * Stays fusion when setMode is never called.
		 */
		private String mode = FUSION;
		private Map<String, String> activeDirectoryDomainControllers = new HashMap<>();

		public Builder setMode(String mode) {
			// Only the two mode constants are accepted; any other string throws
			// IllegalArgumentException, and null throws NullPointerException from the string
			// switch.
			switch (mode) {
			case FUSION:
			case ACTIVE_DIRECTORY:
				this.mode = mode;
				break;
			default:
				throw new IllegalArgumentException();
			}

			return this;
		}

		public Builder addDomainController(String domainName, String serverAddress) {
			activeDirectoryDomainControllers.put(domainName, serverAddress);
			return this;
		}

		public AuthenticationSettings build() {
			return new AuthenticationSettings(this);
		}
	}

	private AuthenticationSettings(Builder builder) {
		this.mode = builder.mode;
		// A read-only view over the builder's map, so controllers added to the same builder after
		// build still appear.
		this.activeDirectoryDomainControllers = Collections
				.unmodifiableMap(builder.activeDirectoryDomainControllers);
	}

	public String getMode() {
		return mode;
	}

	public final Map<String, String> getActiveDirectoryDomainControllers() {
		return activeDirectoryDomainControllers;
	}

	/**
	 * Returns quietly in fusion mode. Otherwise it logs and throws the unchecked exception; for
	 * example, mode active.directory yields a message ending "active.directory != fusion".
	 */
	public void ensureFusionAuthentication() {
		if (FUSION.equals(this.getMode()))
			return;

		InvalidAuthenticationConfigurationException invalidAuthenticationConfiguration = new InvalidAuthenticationConfigurationException(
				"Invalid code path.  " + this.getMode() + " != " + FUSION);
		invalidAuthenticationConfiguration.fillInStackTrace();
		logger.error(invalidAuthenticationConfiguration.getMessage(), invalidAuthenticationConfiguration);

		throw invalidAuthenticationConfiguration;
	}

}
