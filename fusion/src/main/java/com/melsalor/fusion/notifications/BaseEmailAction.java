/*
 * Shared base for email notification actions. It holds the user and group recipients, an SMTP
 * server id and a typed configuration T. The wrapper constructor reads a stored
 * EmailActionWrapper, parsing the JSON configuration string through the subclass's mapConfigToObj.
 * toWrapper does the reverse: it validates, then serializes the configuration with the instance
 * mapper.
 */
package com.melsalor.fusion.notifications;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.NotificationAction;
import com.melsalor.fusion.db.tables.pojos.NotificationActionEmail;
import com.melsalor.fusion.notifications.NotificationRepository.ActionWrapper;
import com.melsalor.fusion.notifications.NotificationRepository.EmailActionWrapper;
import com.melsalor.fusion.utility.Strings;

import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import jakarta.ws.rs.BadRequestException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseEmailAction<T extends BaseEmailActionConfiguration> extends BaseAction {

    /**
     * Both lists are final and start empty; the wrapper constructor fills them, and toWrapper
     * copies from them.
     */
    public final List<EmailActionUserRecipient> users = new ArrayList<>();
    public final List<EmailActionGroupRecipient> groups = new ArrayList<>();
    public T configuration;
    public UUID smtpServerId;

    /**
     * Each instance has its own mapper. It ignores unknown properties and gets its date format in
     * the constructor.
     */
    protected final ObjectMapper mapper =
                                      new ObjectMapper()
                                              .registerModule(new JavaTimeModule())
                                              .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static final Logger logger = LoggerFactory.getLogger(BaseEmailAction.class);

    static final class MessageStrings {
        private MessageStrings() { }

        public static String serialize(String type){
            return MessageFormat.format(Messages.getString("generic.serialize"), type);
        }

        public static String deserialize(String type){
            return MessageFormat.format(Messages.getString("generic.deserialize"), type);
        }
    }

    /**
     * Every constructor path runs this. The mapper's date format is therefore in place before the
     * wrapper constructor calls mapConfigToObj or toWrapper serializes the configuration.
     */
    public BaseEmailAction(String actionType) {
        super(actionType);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm a z");
        mapper.setDateFormat(df);
    }

    public BaseEmailAction(String emailActionType, EmailActionWrapper emailActionWrapper) {
        this(emailActionType);

        // A null or empty stored configuration leaves configuration null, and toWrapper then
        // writes none back.
        if (!Strings.isNullOrEmpty(emailActionWrapper.action.getConfiguration())) {
            try {
                configuration = mapConfigToObj(emailActionWrapper.action.getConfiguration());
            } catch (IOException e) {
                logger.debug(MessageStrings.deserialize(emailActionType));
                throw new BadRequestException(MessageStrings.deserialize(emailActionType));
            }
        }

        this.smtpServerId = emailActionWrapper.email.getSmtpserverid();

        // Each stored group becomes a new recipient with only its id and name; users keep their
        // id, username and email address.
        this.groups.addAll(emailActionWrapper.groups
                                                .stream()
                                                .map(group -> new EmailActionGroupRecipient(group.id, group.name))
                                                .collect(Collectors.toList()));

        this.users.addAll(emailActionWrapper.users
                                                .stream()
                                                .map(user -> new EmailActionUserRecipient(user.id, user.username, user.emailaddress))
                                                .collect(Collectors.toList()));
    }

    /**
     * Subclasses turn the stored JSON string into their own configuration type; an IOException
     * here becomes a BadRequestException in the wrapper constructor.
     */
    protected abstract T mapConfigToObj(String configuration) throws IOException;

    @Override
    public ActionWrapper toWrapper() {
        // Validation runs before any wrapper is built, so a subclass override that throws stops
        // the conversion early.
        this.validate();

        EmailActionWrapper actionWrapper = new EmailActionWrapper();

        actionWrapper.email = new NotificationActionEmail();
        actionWrapper.email.setSmtpserverid(smtpServerId);

        actionWrapper.action = new NotificationAction();
        actionWrapper.action.setType(this.actionType);

        // With no configuration, the action row's configuration stays unset.
        if (this.configuration != null) {
            try {
                actionWrapper.action.setConfiguration(mapper.writeValueAsString(this.configuration));
            } catch (JsonProcessingException e) {
                throw new BadRequestException(MessageStrings.serialize(actionType));
            }
        }

        // Recipients are copied into new objects, so the wrapper and this action do not share
        // recipient instances.
        for (EmailActionGroupRecipient group: this.groups) {
            actionWrapper.groups.add(new EmailActionGroupRecipient(group.id, group.name));
        }

        for (EmailActionUserRecipient user: this.users) {
            actionWrapper.users.add(new EmailActionUserRecipient(user.id, user.username, user.emailaddress));
        }

        return actionWrapper;
    }

    @Override
    public void validate() {
        return;
    }
}
