package com.melsalor.fusion.notifications;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.NotificationCondition;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.BadRequestException;

import java.text.MessageFormat;

import org.slf4j.Logger;

/**
 * Model of one notification condition. The type is read and written as "type", the key the
 * condition factory switches on; the typed configuration is stored as JSON text on the condition
 * row.
 */
public abstract class BaseCondition
{
    @JsonProperty("type")
    public String conditionType;

    public BaseCondition(final String conditionType)
    {
        this.conditionType = conditionType;
    }

    /**
     * Validates the condition and converts it to its stored rows.
     */
    public abstract NotificationRepository.ConditionWrapper toWrapper();

    /**
     * Throws BadRequestException when the condition is invalid.
     */
    public abstract void validate();

    protected abstract Logger getLogger();

    /**
     * Reads the condition row's configuration text into the given type. Malformed JSON becomes a
     * BadRequestException.
     */
    protected <T> T deserializeConfiguration(final NotificationCondition condition, final Class<T> configClass)
    {
        try
        {
            return MapperUtil.readValue(condition.getConfiguration(), configClass);
        }
        catch (JsonProcessingException e)
        {
            getLogger().debug(MessageStrings.deserialize(conditionType), e);
            throw new BadRequestException(MessageStrings.deserialize(conditionType));
        }
    }

    public String serializeConfiguration(final Object configuration)
    {
        try
        {
            return MapperUtil.writeValueAsString(configuration);
        }
        catch (JsonProcessingException e)
        {
            getLogger().debug(MessageStrings.serialize(conditionType), e);
            throw new BadRequestException(MessageStrings.serialize(conditionType));
        }
    }

    static final class MessageStrings
    {
        private MessageStrings()
        {
        }

        public static String deserialize(final String type)
        {
            return MessageFormat.format(Messages.getString("generic.deserialize"), type); //$NON-NLS-1$
        }

        public static String serialize(final String type)
        {
            return MessageFormat.format(Messages.getString("generic.serialize"), type); //$NON-NLS-1$
        }
    }
}
