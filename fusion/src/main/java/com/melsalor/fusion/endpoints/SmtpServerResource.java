/*
 * Exposes REST operations under smtp-servers to list, create, read, partly update and delete
 * stored SMTP server settings, and to send a test email. Each request goes through
 * SmtpServerRepository, and stored records are returned to clients wrapped in SmtpServerResponse.
 * The test operation does not touch the repository: it builds a one-off EmailService from
 * EmailClientFactory using the settings in the request. Validation and lookup failures surface as
 * JAX-RS BadRequestException or NotFoundException, with texts from the nested MessageStrings
 * helper.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.email.DefaultEmailService;
import com.melsalor.fusion.email.EmailClientFactory;
import com.melsalor.fusion.email.EmailMessageBuilder;
import com.melsalor.fusion.email.EmailService;
import com.melsalor.fusion.endpoints.requests.PostSmtpServerRequest;
import com.melsalor.fusion.endpoints.requests.SmtpServerTestRequest;
import com.melsalor.fusion.endpoints.responses.SmtpServerResponse;
import com.melsalor.fusion.smtpserver.SmtpServerRepository;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.Secured;

import jakarta.mail.MessagingException;
import jakarta.mail.SendFailedException;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriBuilder;
import jakarta.ws.rs.core.UriInfo;

import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;
import org.springframework.beans.factory.annotation.Autowired;

@Secured(requiresAdmin = true)
@Path("smtp-servers")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class SmtpServerResource {

    /**
     * Repository shared by every CRUD method; the test endpoint never uses it.
     */
    private final SmtpServerRepository smtpServerRepository;
    /**
     * Builds the short-lived email client used only by postTest.
     */
    private final EmailClientFactory emailServerFactory;

    @Autowired
    SmtpServerResource(final SmtpServerRepository smtpServerRepository, final EmailClientFactory emailServerFactory) {
        this.smtpServerRepository = smtpServerRepository;
        this.emailServerFactory = emailServerFactory;
    }

    @GET
    @Secured(allowedRoles = { "admin", "monitor" })
    public List<SmtpServerResponse> getSmtpServers() {
        // Each stored record is mapped one-to-one into a response object; an empty repository
        // yields an empty list.
        List<SmtpServer> smtpServers = smtpServerRepository.getSmtpServers();
        List<SmtpServerResponse> response = smtpServers.stream()
                .map(smtpServer -> new SmtpServerResponse(smtpServer))
                .collect(Collectors.toList());
        return response;
    }

    @POST
    public Response postSmtpServer(final PostSmtpServerRequest request, @Context final UriInfo uriInfo) {
        request.verifyUserInput();
        // The duplicate-name check runs after input validation and before anything is written, so
        // a clash leaves the store unchanged.
        if (smtpServerRepository.exists(request.name)) {
            throw new BadRequestException(MessageStrings.smtpNameExists(request.name));
        }

        SmtpServer smtpServer = smtpServerRepository.createSmtpServer(request.toPojo());
        // The Location header is the absolute request path plus the new id, for example a POST to
        // .../smtp-servers yields .../smtp-servers/<new uuid>.
        UriBuilder builder = uriInfo.getAbsolutePathBuilder();
        builder.path(smtpServer.getId().toString());

        return Response.status(Response.Status.CREATED)
                .location(builder.build())
                .entity(new SmtpServerResponse(smtpServer))
                .build();
    }

    @GET
    @Path("/{id}")
    @Secured(allowedRoles = { "admin", "monitor" })
    public SmtpServerResponse getSmtpServer(@PathParam("id") final UUID id) {
        SmtpServer smtpServer = smtpServerRepository.getSmtpServer(id);
        // An unknown id gives a 404 with no message body text, unlike the PATCH path.
        if (smtpServer == null) {
            throw new NotFoundException();
        }

        return new SmtpServerResponse(smtpServer);
    }

    @POST
    @Path("/test")
    public Response postTest(final SmtpServerTestRequest request) {
        request.verifyUserInput();

        try {
            // Starts empty so that a null advanced map in the request simply adds no extra
            // properties.
            Properties advancedProps = new Properties();

            if (request.advanced != null) {
                advancedProps.putAll(request.advanced);
            }

            // The recipient is used as both sender and sole receiver, so the test needs only one
            // address.
            final EmailService.MessageOptions message = new EmailMessageBuilder()
                    .setSender(request.recipient)
                    .setReceivers(Collections.singletonList(request.recipient))
                    .setSubject("Test Notification")
                    .cleanAndSetPlainTextBody(MessageStrings.testMessage(Branding.FUSION_NAME))
                    .build();

            // Empty username or password strings are passed as null, so a blank field counts the
            // same as an absent one.
            final var serverSettings = new DefaultEmailService.ServerSettings(request.server,
                    (request.username == null || request.username.isEmpty() ? null : request.username),
                    (request.password == null || request.password.isEmpty() ? null : request.password),
                    IntegerBoolean.safeUnbox(request.enableTls));
            EmailService emailClient = emailServerFactory.build(serverSettings, advancedProps);
            emailClient.send(message, false);
            return Response.ok().build();
        } catch (URISyntaxException e) {
            throw new BadRequestException(e.getMessage(), e);
        } catch (MessagingException e) {
            // When the cause is a SendFailedException its message is preferred, since it describes
            // the rejected address rather than the wrapper.
            String message = (e.getCause() instanceof SendFailedException ? e.getCause().getMessage() : e.getMessage());
            // Safelist.none removes every HTML tag and keeps only text, so the message embedded in
            // the 400 response is plain text.
            message = Jsoup.clean(message, Safelist.none()); // Clean up message from JavaMail.
            throw new BadRequestException(MessageStrings.smtpGenericError(message), e);
        }
    }

    @PATCH
    @Path("/{id}")
    public Response patchSmtpServer(@PathParam("id") final UUID id, final PostSmtpServerRequest request) {
        // PATCH semantics: only request fields that are non-null change the record; anything
        // omitted keeps its stored value.
        SmtpServer smtpServer = smtpServerRepository.getSmtpServer(id);
        if (smtpServer == null) {
            throw new NotFoundException(MessageStrings.serverDoesNotExist(id.toString()));
        }

        if (request.server != null) {
            smtpServer.setHost(request.server);
        }

        if (request.enableTls != null) {
            smtpServer.setTlsenabled(IntegerBoolean.toInteger(request.enableTls));
        }

        // Uniqueness is checked only when a new name is sent, and the check happens before the
        // name is applied.
        if (request.name != null) {
            if (!isUniqueName(smtpServer, request.name)) {
                throw new BadRequestException(MessageStrings.smtpNameExists(request.name));
            }

            smtpServer.setName(request.name);
        }

        // An empty string clears the stored username to null, while a null leaves it unchanged;
        // the password below follows the same rule.
        if (request.username != null) {
            smtpServer.setUsername(request.username.isEmpty() ? null : request.username);
        }

        if (request.password != null) {
            smtpServer.setPassword(request.password.isEmpty() ? null : request.password);
        }

        if (request.advanced != null) {
            smtpServer.setAdvanced(request.advancedToString());
        }

        // A null result from the update is reported as 404 using the record's name, which may
        // already be the new name set above.
        SmtpServer updated = smtpServerRepository.updateSmtpServer(smtpServer);
        if (updated == null) {
            throw new NotFoundException(MessageStrings.updateFailed(smtpServer.getName()));
        }

        return Response.status(Response.Status.OK)
                .entity(new SmtpServerResponse(updated))
                .build();
    }

    private boolean isUniqueName(final SmtpServer smtpServer, final String name) {
        // Renaming a server to its own name, even with different case, passes; otherwise the name
        // is accepted only if the repository reports no server with it.
        return smtpServer.getName().equalsIgnoreCase(name) || !smtpServerRepository.exists(name);
    }

    @DELETE
    @Path("/{id}")
    public void deleteSmtpServer(@PathParam("id") final UUID id) {
        // Looking up first turns a missing id into a 404 instead of a silent delete; on success
        // the void method returns no body.
        SmtpServer smtpServer = smtpServerRepository.getSmtpServer(id);
        if (smtpServer == null) {
            throw new NotFoundException();
        }

        smtpServerRepository.deleteSmtpServer(id);
    }

    /**
     * Non-instantiable holder that resolves message keys through Messages; the formatted variants
     * use MessageFormat to put the single argument in place of the {0} placeholder of the
     * looked-up text.
     */
    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String smtpNameRequired() {
            return Messages.getString("smtp.name.missing");
        }

        public static String smtpNameExists(final String name) {
            return MessageFormat.format(Messages.getString("smtp.name.not.unique"), name);
        }

        public static String serverDoesNotExist(final String name) {
            return MessageFormat.format(Messages.getString("smtp.does.not.exist"), name);
        }

        public static String updateFailed(final String name) {
            return MessageFormat.format(Messages.getString("smtp.update.failed"), name);
        }

        public static String smtpGenericError(final String message) {
            return MessageFormat.format(Messages.getString("smtp.error"), message);
        }

        public static String smtpMissing() {
            return Messages.getString("smtp.server.missing");
        }

        public static String recipientMissing() {
            return Messages.getString("smtp.test.recipient.missing");
        }

        public static String testMessage(final String fusionName) {
            return MessageFormat.format(Messages.getString("smtp.test.message"), fusionName);
        }
    }
}
