/*
 * Reads and writes rows of the SMTP_SERVER table with jOOQ, taking a pooled reader connection for
 * queries and a writer connection for changes. Each connection is released by try-with-resources
 * through QuietClose. Create, update and delete fire an async event through IEventService only
 * when their statement reported changed rows, and each event carries a row read from the table
 * rather than the caller's object. Update also skips its event when createSmtpServerModifiedEvent
 * finds that no compared field differs. The bean is prototype-scoped, so Spring builds a new
 * instance for each injection.
 */
package com.melsalor.fusion.smtpserver;

import static com.melsalor.fusion.db.tables.SmtpServer.SMTP_SERVER;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.db.tables.records.SmtpServerRecord;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.SmtpServerAddedEvent;
import com.melsalor.fusion.utility.events.SmtpServerModifiedEvent;
import com.melsalor.fusion.utility.events.SmtpServerRemovedEvent;

import java.sql.Connection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.jooq.UpdateSetMoreStep;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class SmtpServerRepository {

    private final IEventService eventService;

    private final ConnectionPoolManager connectionPoolManager;

    SmtpServerRepository(
        final IEventService eventService,
        final ConnectionPoolManager connectionPoolManager
    ) {
        this.eventService = eventService;
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Maps every row into a SmtpServer; an empty table gives an empty list.
     */
    public List<SmtpServer> getSmtpServers() {
        try (
            QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()
        ) {
            return DSL
                .using(JooqConfigProvider.create(readerConnection.get()))
                .select()
                .from(SMTP_SERVER)
                .fetchInto(SmtpServer.class);
        }
    }

    /**
     * fetchOneInto gives null when no row has this id and throws if more than one does.
     */
    public SmtpServer getSmtpServer(final UUID id) {
        try (
            QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()
        ) {
            return DSL
                .using(JooqConfigProvider.create(readerConnection.get()))
                .select()
                .from(SMTP_SERVER)
                .where(SMTP_SERVER.ID.eq(id))
                .fetchOneInto(SmtpServer.class);
        }
    }

    /**
     * Matches the name exactly in SQL; fetchOneInto throws, rather than returning true, if two
     * rows share the name.
     */
    public boolean exists(final String name) {
        try (
            QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()
        ) {
            var result = DSL
                .using(JooqConfigProvider.create(readerConnection.get()))
                .select()
                .from(SMTP_SERVER)
                .where(SMTP_SERVER.NAME.eq(name))
                .fetchOneInto(SmtpServer.class);

            return result != null;
        }
    }

    public SmtpServer createSmtpServer(final SmtpServer smtpServer) {
        // A missing id gets a random UUID, set on the caller's object, so the caller sees the new
        // id too.
        if (smtpServer.getId() == null) {
            smtpServer.setId(UUID.randomUUID());
        }

        int created = 0;
        try (
            QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()
        ) {
            created =
                DSL
                    .using(JooqConfigProvider.create(writerConnection.get()))
                    .insertInto(SMTP_SERVER)
                    .set(SMTP_SERVER.ID, smtpServer.getId())
                    .set(SMTP_SERVER.ADVANCED, smtpServer.getAdvanced())
                    .set(SMTP_SERVER.HOST, smtpServer.getHost())
                    .set(SMTP_SERVER.TLSENABLED, smtpServer.getTlsenabled())
                    .set(SMTP_SERVER.NAME, smtpServer.getName())
                    .set(SMTP_SERVER.PASSWORD, smtpServer.getPassword())
                    .set(SMTP_SERVER.USERNAME, smtpServer.getUsername())
                    .execute();
        }

        // Re-reads the row through a reader connection after the writer is closed, so the returned
        // object and the event hold what the table returned rather than the caller's input.
        SmtpServer server = new SmtpServer(getSmtpServer(smtpServer.getId()));

        if (created != 0) {
            eventService.fireAsyncEvent(new SmtpServerAddedEvent(server));
        }

        return server;
    }

    public SmtpServer updateSmtpServer(final SmtpServer smtpServer) {
        try (
            QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()
        ) {
            // Reads the row before changing it, on the same writer connection, so the event check
            // can compare old against new.
            SmtpServer old = DSL
                .using(JooqConfigProvider.create(writerConnection.get()))
                .select()
                .from(SMTP_SERVER)
                .where(SMTP_SERVER.ID.eq(smtpServer.getId()))
                .fetchOneInto(SmtpServer.class);

            // These columns are set even when the new value is null, so a null host or name
            // overwrites the stored one.
            UpdateSetMoreStep<SmtpServerRecord> step =
                DSL
                    .using(JooqConfigProvider.create(writerConnection.get()))
                    .update(SMTP_SERVER)
                    .set(SMTP_SERVER.NAME, smtpServer.getName())
                    .set(SMTP_SERVER.HOST, smtpServer.getHost())
                    .set(SMTP_SERVER.TLSENABLED, smtpServer.getTlsenabled())
                    .set(SMTP_SERVER.USERNAME, smtpServer.getUsername())
                    .set(SMTP_SERVER.ADVANCED, smtpServer.getAdvanced());

            // A null password leaves the stored password unchanged instead of clearing it.
            if (smtpServer.getPassword() != null) {
                step = step.set(SMTP_SERVER.PASSWORD, smtpServer.getPassword());
            }

            int affected = step
                .where(SMTP_SERVER.ID.eq(smtpServer.getId()))
                .execute();

            // When no row has this id, affected is 0 and the method returns null below.
            if (affected > 0) {
                SmtpServer updated = DSL
                    .using(JooqConfigProvider.create(writerConnection.get()))
                    .select()
                    .from(SMTP_SERVER)
                    .where(SMTP_SERVER.ID.eq(smtpServer.getId()))
                    .fetchOneInto(SmtpServer.class);

                // Compares the stored rows before and after the update, not the request, so only
                // values the table actually changed count as changes.
                var event = createSmtpServerModifiedEvent(old, updated);
                if (event != null) {
                    eventService.fireAsyncEvent(event);
                }

                return updated;
            }
        }

        return null;
    }

    public void deleteSmtpServer(final UUID id) {
        int affectedCount = 0;
        SmtpServer deleted;
        try (
            QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()
        ) {
            // Read before deleting so the removal event can carry the row that existed. deleted is
            // null if no row matched, but then no event fires.
            deleted =
                DSL
                    .using(JooqConfigProvider.create(writerConnection.get()))
                    .select()
                    .from(SMTP_SERVER)
                    .where(SMTP_SERVER.ID.eq(id))
                    .fetchOneInto(SmtpServer.class);

            affectedCount =
                DSL
                    .using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SMTP_SERVER)
                    .where(SMTP_SERVER.ID.eq(id))
                    .execute();
        }

        // Deleting an id that does not exist is silent: no exception and no event.
        if (affectedCount > 0) {
            eventService.fireAsyncEvent(new SmtpServerRemovedEvent(deleted));
        }
    }

    // Returns null when advanced, host, name, username, TLS and password are all unchanged.
    private SmtpServerModifiedEvent createSmtpServerModifiedEvent(
        final SmtpServer old,
        final SmtpServer modified
    ) {
        // Usernames are wrapped in Optional, and TLS and password compared with Objects.equals, so
        // two nulls compare equal. Advanced, host and name are compared with equals on old's
        // values, so those must be non-null in old.
        Optional<String> oldUsernameOpt = Optional.ofNullable(
            old.getUsername()
        );
        Optional<String> modifiedUsernameOpt = Optional.ofNullable(
            modified.getUsername()
        );

        if (
            old.getAdvanced().equals(modified.getAdvanced()) &&
            old.getHost().equals(modified.getHost()) &&
            old.getName().equals(modified.getName()) &&
            oldUsernameOpt.equals(modifiedUsernameOpt) &&
            Objects.equals(old.getTlsenabled(), modified.getTlsenabled()) &&
            Objects.equals(old.getPassword(), modified.getPassword())
        ) {
            // For example, take an update with a null password and the same other values: the
            // stored password stays the same, all six checks match, and no event fires.
            return null;
        }

        // The event carries only the new row; the old row is not passed on.
        return (new SmtpServerModifiedEvent(modified));
    }
}
