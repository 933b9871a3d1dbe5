/*
 * Builds the RabbitMQ connection factory and template that the processor publishes with. The
 * factory takes host, port, credentials and channel-cache settings from properties, and it enables
 * publisher confirms and returns. The template marks sends mandatory, so an unroutable message
 * comes back to a returns callback that logs it.
 */
package com.melsalor.fusion.websocket.message;

import com.melsalor.fusion.utility.PropertiesProvider;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RabbitMqConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(RabbitMqConfig.class);
    final static String CONNECTION_NAME = "fusion-notification-event-queue-connection";

    @Bean
    public CachingConnectionFactory rabbitMqConnectionFactory(PropertiesProvider propertiesProvider) {
        CachingConnectionFactory connectionFactory = new CachingConnectionFactory();
        // A missing host or port fails bean creation with a message naming the property.
        connectionFactory.setHost(Objects.requireNonNull(propertiesProvider.getRabbitMqHost(),
                "Required property 'eta.rabbitmq.host' is not set in fusion.properties."));
        connectionFactory.setPort(Objects.requireNonNull(propertiesProvider.getRabbitMqPort(),
                "Required property 'eta.rabbitmq.port' is not set in fusion.properties."));
        // Credentials are set as a provider, so the username and password are read when a
        // connection is opened rather than here.
        connectionFactory.getRabbitConnectionFactory().setCredentialsProvider(new PropertiesRabbitCredentialsProvider(propertiesProvider));
        // Every connection gets the same fixed name, whatever factory opens it.
        connectionFactory.setConnectionNameStrategy((cf -> CONNECTION_NAME));
        connectionFactory.setChannelCacheSize(propertiesProvider.getRabbitMqCacheChannelSize());
        // With a positive checkout timeout, the cache size limits open channels, and callers wait
        // up to this timeout for a free one.
        connectionFactory.setChannelCheckoutTimeout(propertiesProvider.getRabbitMqChannelCheckoutTimeout());
        // Enables publisher confirms on this factory's channels; publishToQueue waits for these
        // confirmations.
        connectionFactory.setPublisherConfirmType(CachingConnectionFactory.ConfirmType.CORRELATED);
        connectionFactory.setPublisherReturns(true);
        return connectionFactory;
    }

    @Bean
    public RabbitTemplate rabbitTemplate(ConnectionFactory connectionFactory) {
        RabbitTemplate template = new RabbitTemplate(connectionFactory);
        // Mandatory works together with publisher returns above: a message the broker cannot route
        // is returned to the callback instead of being discarded.
        template.setMandatory(true);
        // Logs the reply text and the full message body decoded as UTF-8.
        template.setReturnsCallback(returned -> {
            LOGGER.error("Message not routed. Reply text: {}. Message body: {}",
                    returned.getReplyText(),
                    new String(returned.getMessage().getBody(), StandardCharsets.UTF_8));
        });
        return template;
    }

}
