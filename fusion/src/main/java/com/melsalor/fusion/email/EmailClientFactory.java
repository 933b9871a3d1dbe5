/*
 * Spring prototype component that turns SMTP settings into DefaultEmailService instances, either
 * from ready-made settings and properties or from a stored SmtpServer row. For a row, the host
 * string goes through ServerSettings parsing, the TLS flag is converted from its integer form, and
 * the JSON object in the advanced column becomes the session properties.
 */
package com.melsalor.fusion.email;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope( "prototype" )
public class EmailClientFactory
{
    /**
     * The anonymous subclass keeps the generic map type at run time so the JSON mapper can read a
     * string-to-string map.
     */
    private static final TypeReference<HashMap<String, String>> mapTypeReference = new TypeReference<HashMap<String, String>>()
    {
    };

    public EmailService build(final DefaultEmailService.ServerSettings serverSettings, final Properties properties)
    {
        return new DefaultEmailService( serverSettings, properties );
    }

    public EmailService build(final SmtpServer smtpServer) throws URISyntaxException, IOException
    {
        DefaultEmailService.ServerSettings serverSettings = new DefaultEmailService.ServerSettings(
                smtpServer.getHost(),
                smtpServer.getUsername(),
                smtpServer.getPassword(),
                IntegerBoolean.toBoolean( smtpServer.getTlsenabled() ) );

        // Keys from the advanced JSON are kept as given, and DefaultEmailService fills in
        // STARTTLS, partial send and the timeouts only where a key is absent, so the JSON can
        // override them.
        return new DefaultEmailService( serverSettings, deserializeProperties( smtpServer.getAdvanced() ) );
    }

    /**
     * Returns a property map from the specified json string.
     *
     * @param jsonProperties The json string containing map entries.
     *
     * @return A property map.
     *
     * @throws IOException If an error occurs deserializing the JSON.
     */
    private Properties deserializeProperties(final String jsonProperties) throws IOException
    {
        Properties properties = new Properties();
        // Null or empty JSON yields empty properties, leaving every setting to the service
        // defaults.
        if ( !StringUtils.isEmpty( jsonProperties ) )
        {
            properties.putAll( MapperUtil.readValue( jsonProperties, mapTypeReference ) );
        }
        return properties;
    }
}
