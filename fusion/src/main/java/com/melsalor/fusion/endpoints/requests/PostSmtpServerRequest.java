/*
 * Holds the settings for an SMTP server and turns them into the database SmtpServer record.
 * verifyUserInput requires a non-empty name and server. toPojo does no validation of its own: it
 * maps empty credentials to null and serializes the advanced map into one string column with
 * MapperUtil.
 */
package com.melsalor.fusion.endpoints.requests;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.BadRequestException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class PostSmtpServerRequest {
	public String server;
	public Boolean enableTls;
	public UUID id;
	public String name;
	public String username;
	public String password;
	/**
	 * Starts as an empty map, so serialization still has a map to write when the request body
	 * omits the key.
	 */
	public Map<String, Object> advanced = new HashMap<>();

	public void verifyUserInput() {
		if (StringUtils.isEmpty(name)) {
			throw new BadRequestException(MessageStrings.nameMissing());
		}
		if (StringUtils.isEmpty(server)) {
			throw new BadRequestException(MessageStrings.smtpServerMissing());
		}
	}

	public SmtpServer toPojo() {
		// Empty username or password strings are stored as null, so "" and a missing value end up
		// the same.
		return new SmtpServer(id, name, server, IntegerBoolean.toInteger(enableTls),
			(username != null && !username.isEmpty() ? username : null),
			(password != null && !password.isEmpty() ? password: null),
			advancedToString());
	}

	public String advancedToString() {
		try {
			return MapperUtil.writeValueAsString(advanced);
		} catch (final JsonProcessingException exception) {
			// A Jackson processing failure while writing the map surfaces as a 400 rather than a
			// server error.
			throw new BadRequestException(MessageStrings.couldNotDeserialize());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String nameMissing() {
			return Messages.getString("smtp.name.missing");
		}

		public static String smtpServerMissing() {
			return Messages.getString("smtp.server.missing");
		}

		public static String couldNotDeserialize() {
			return Messages.getString("smtp.deserialize.fail");
		}
	}
}
