/*
 * Turns an SMTP server database row into a reply object holding the host, TLS flag, ID, name and
 * username. It also parses the row's advanced JSON text into a map. The no-argument constructor
 * leaves every field at its default, for deserialization or for filling in by hand.
 */
package com.melsalor.fusion.endpoints.responses;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.endpoints.SmtpServerResource;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmtpServerResponse {

    private static final Logger logger = LoggerFactory.getLogger(SmtpServerResource.class);

    /**
     * Reusable type token that tells the mapper to build a HashMap with String keys and values of
     * any type.
     */
    private static final TypeReference<HashMap<String, Object>> mapTypeReference =
        new TypeReference<HashMap<String, Object>>() {};
    
    public String server;
    public boolean enableTls;
    public UUID id;
    public String name;
    public String username;
    public Map<String, Object> advanced = new HashMap<>();

    public SmtpServerResponse() {
    }

    public SmtpServerResponse(final SmtpServer smtpServer) {
        // If parsing throws IOException, the error is logged and advanced keeps its initial empty
        // HashMap, because field initializers run before the constructor body. The remaining
        // fields are still copied either way.
        try {
            this.advanced = MapperUtil.readValue(smtpServer.getAdvanced(), mapTypeReference);
        } catch (IOException e) {
            logger.error(MessageStrings.couldNotDeserialize(), e);
        }
        this.server = smtpServer.getHost();
        this.enableTls = IntegerBoolean.toBoolean(smtpServer.getTlsenabled());
        this.id = smtpServer.getId();
        this.name = smtpServer.getName();
        this.username = smtpServer.getUsername();
    }

    /**
     * Looks up log message text by key through Messages.
     */
    final static class MessageStrings {
        private MessageStrings() {
        }

        public static String couldNotDeserialize() {
            return Messages.getString("smtp.deserialize.fail");
        }
    }

}
