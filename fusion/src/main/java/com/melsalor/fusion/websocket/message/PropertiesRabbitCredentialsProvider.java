/*
 * Supplies RabbitMQ login credentials from the properties provider whenever the client asks for
 * them. If either value is unset, it throws a NullPointerException whose message names the missing
 * property.
 */
package com.melsalor.fusion.websocket.message;

import com.melsalor.fusion.utility.PropertiesProvider;
import com.rabbitmq.client.impl.CredentialsProvider;

import java.util.Objects;

public class PropertiesRabbitCredentialsProvider implements CredentialsProvider {
    private final PropertiesProvider propertiesProvider;

    public PropertiesRabbitCredentialsProvider(final PropertiesProvider propertiesProvider) {
        this.propertiesProvider = propertiesProvider;
    }

    @Override
    public String getUsername() {
        // The value is read on each call rather than cached at construction.
        return Objects.requireNonNull(propertiesProvider.getRabbitMqUsername(),
                "Required property 'eta.rabbitmq.username' is not set in fusion.properties.");
    }

    @Override
    public String getPassword() {
        return Objects.requireNonNull(propertiesProvider.getRabbitMqPassword(),
                "Required property 'eta.rabbitmq.password' is not set in fusion.properties.");
    }
}
