/*
 * Reads and writes schedules that are stored as one schedule row plus zero or more weekly
 * time-range rows keyed by schedule ID, and converts between those rows and FusionSchedule. Add
 * and update write through the writer connection inside a single transaction. Reads use the reader
 * connection and a left join, so schedules without ranges are still returned. After a successful
 * add, update or delete, a matching schedule event goes to the event service. Each method opens
 * and closes its own pooled connection.
 */
package com.melsalor.fusion.schedules;

import com.melsalor.fusion.FusionDataException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.ScheduleJooq;
import com.melsalor.fusion.db.tables.ScheduleTimeRangeJooq;
import com.melsalor.fusion.time.TimeSlot;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.ScheduleAddedEvent;
import com.melsalor.fusion.utility.events.ScheduleModifiedEvent;
import com.melsalor.fusion.utility.events.ScheduleRemovedEvent;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jooq.DSLContext;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance.
 */
@Component
@Scope("prototype")
public class ScheduleRepository {
    private final ConnectionPoolManager connectionPoolManager;
    private final IEventService eventService;

    ScheduleRepository(final ConnectionPoolManager connectionPoolManager, final IEventService eventService) {
        this.connectionPoolManager = connectionPoolManager;
        this.eventService = eventService;
    }

    /**
     * Returns null when no schedule has the ID, so callers must check for it. More than one entry
     * for a single ID is treated as an error and raised with a localized message.
     */
    public FusionSchedule getSingleSchedule(UUID scheduleID) {
        List<FusionSchedule> scheduleList = getSchedule(Optional.of(scheduleID));

        if (scheduleList.size() > 1) {
            throw new RuntimeException(MessageStrings.multipleSchedulesForSingleUUID(scheduleID.toString()));
        } else if (scheduleList.isEmpty()) {
            return null;
        } else {
            return scheduleList.get(0);
        }
    }

    public List<FusionSchedule> getAllSchedules() {
        return getSchedule(Optional.empty());
    }

    public UUID addSchedule(FusionSchedule newSchedule) {
        try(QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // The schedule row and all range rows commit together, and a failing insert rolls back
            // the whole schedule. An empty slot list inserts only the schedule row.
            DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                DSLContext ctx = DSL.using(configuration);
                ctx.insertInto(ScheduleJooq.SCHEDULE)
                        .set(ScheduleJooq.SCHEDULE.ID, newSchedule.getScheduleID())
                        .set(ScheduleJooq.SCHEDULE.NAME, newSchedule.getName())
                        .execute();
                for (TimeSlot<Integer> timeSlot : newSchedule.getTimeSlotList()) {
                    ctx.insertInto(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE)
                            .set(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.SCHEDULEID, newSchedule.getScheduleID())
                            .set(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.WEEKLYSTARTTIMEMINUTES, timeSlot.start)
                            .set(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.WEEKLYSTOPTIMEMINUTES, timeSlot.stop)
                            .execute();

                }
            });
        } catch (DataAccessException ex) {
            // jOOQ failures, including those raised inside the transaction, surface as
            // FusionDataException.
            throw new FusionDataException(ex);
        }
        // Reached only when the transaction finished without an exception, so the added event
        // follows the commit.
        eventService.fireAsyncEvent(new ScheduleAddedEvent(newSchedule));
        return newSchedule.getScheduleID();
    }

    public UUID updateSchedule(FusionSchedule updatedSchedule) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()){
            DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                DSLContext ctx = DSL.using(configuration);
                // The affected-row count doubles as the existence check: zero means no schedule
                // has this ID.
                int exists = ctx.update(ScheduleJooq.SCHEDULE)
                        .set(ScheduleJooq.SCHEDULE.NAME, updatedSchedule.getName())
                        .where(ScheduleJooq.SCHEDULE.ID.eq(updatedSchedule.getScheduleID()))
                        .execute();

                if (exists == 0) {
                    // Throwing inside the transaction rolls back the name change and reaches the
                    // catch below, which rewraps it as FusionDataException.
                    throw new DataAccessException(MessageStrings.scheduleNotFound(updatedSchedule.getScheduleID().toString()));
                }
                // Ranges are replaced wholesale: every old row for the ID is deleted, then one row
                // is inserted per slot. For example, a schedule that had three ranges and is
                // updated with two slots ends with exactly those two rows.
                ctx.deleteFrom(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE)
                        .where(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.SCHEDULEID.eq(updatedSchedule.getScheduleID()))
                        .execute();
                for (TimeSlot<Integer> timeSlot : updatedSchedule.getTimeSlotList()) {
                    ctx.insertInto(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE)
                            .set(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.SCHEDULEID, updatedSchedule.getScheduleID())
                            .set(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.WEEKLYSTARTTIMEMINUTES, timeSlot.start)
                            .set(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.WEEKLYSTOPTIMEMINUTES, timeSlot.stop)
                            .execute();

                }
            });
            // Runs only after the transaction returned, so the name change and the range
            // replacement have been committed.
            eventService.fireAsyncEvent(new ScheduleModifiedEvent(updatedSchedule));
        } catch (DataAccessException ex) {
            throw new FusionDataException(ex);
        }
        return updatedSchedule.getScheduleID();
    }

    public boolean deleteSchedule(UUID scheduleId) {
        // Read before deleting so that the removed event carries the schedule's last state. The
        // value is null when the ID was not found at read time.
        FusionSchedule removedSchedule = this.getSingleSchedule(scheduleId);
        int deleted;
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // Deletes only the schedule row; the count tells whether a row with this ID existed,
            // and only a positive count fires the event.
            deleted = DSL.using(JooqConfigProvider.create(writerConnection.get())).deleteFrom(ScheduleJooq.SCHEDULE)
                    .where(ScheduleJooq.SCHEDULE.ID.eq(scheduleId))
                    .execute();
        }
        if (deleted > 0) {
            eventService.fireAsyncEvent(new ScheduleRemovedEvent(removedSchedule));
            return true;
        }
        return false;
    }

    public boolean scheduleNameExists(final String name) {
        try(QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // True when at least one schedule row has exactly this name, checked with an EXISTS
            // query.
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .fetchExists(DSL.selectFrom(ScheduleJooq.SCHEDULE)
                            .where(ScheduleJooq.SCHEDULE.NAME.eq(name)));
        }
    }

    /**
     * Shared by the single-schedule and all-schedules reads. An empty Optional drops the filter
     * through noCondition, and a present one restricts the query to that ID.
     */
    private List<FusionSchedule> getSchedule(Optional<UUID> scheduleID) {
        List<FusionSchedule> fusionScheduleList;
        try(QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // The left join yields one row per range, or a single row with null range columns for
            // a schedule without ranges. fetchGroups maps each row to a schedule POJO key and a
            // range POJO value. For example, a schedule with two ranges gives two joined rows and
            // one map entry holding two range POJOs.
            Map<com.melsalor.fusion.db.tables.pojos.ScheduleJooq, List<com.melsalor.fusion.db.tables.pojos.ScheduleTimeRangeJooq>> scheduleMap = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(ScheduleJooq.SCHEDULE)
                    .leftOuterJoin(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE).onKey()
                    .where(scheduleID.isPresent() ? ScheduleJooq.SCHEDULE.ID.eq(scheduleID.get()) : DSL.noCondition())
                    .fetchGroups(r -> r.into(ScheduleJooq.SCHEDULE).into(com.melsalor.fusion.db.tables.pojos.ScheduleJooq.class),
                            r -> r.into(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE).into(com.melsalor.fusion.db.tables.pojos.ScheduleTimeRangeJooq.class));
            // Each map entry becomes one FusionSchedule, so the result has one element per
            // distinct schedule key.
            fusionScheduleList = scheduleMap.entrySet().stream().map(scheduleJooqListEntry -> {
                com.melsalor.fusion.db.tables.pojos.ScheduleJooq scheduleJooq = scheduleJooqListEntry.getKey();
                List<com.melsalor.fusion.db.tables.pojos.ScheduleTimeRangeJooq> timeRangeJooqList = scheduleJooqListEntry.getValue();

                // A schedule without time ranges comes back from the left join with an all-null range row
                List<TimeSlot<Integer>> timeSlots = timeRangeJooqList.stream()
                        .filter(timeSlotJooq -> timeSlotJooq.getWeeklystarttimeminutes() != null && timeSlotJooq.getWeeklystoptimeminutes() != null)
                        .map(scheduleTimeRangeJooq -> {
                            return new TimeSlot<>(scheduleTimeRangeJooq.getWeeklystarttimeminutes(),
                                    scheduleTimeRangeJooq.getWeeklystoptimeminutes());
                        }).collect(Collectors.toList());
                // After the null filter, a schedule with no ranges gets an empty slot list rather
                // than null.
                return new FusionSchedule(scheduleJooq.getId(), scheduleJooq.getName(), timeSlots);

            }).collect(Collectors.toList());
        }
        return fusionScheduleList;
    }
    /**
     * Fills localized message templates from Messages with the schedule UUID string as the
     * argument.
     */
    static final class MessageStrings {
        private MessageStrings(){};
        public static String multipleSchedulesForSingleUUID(String uuid) { return MessageFormat.format(Messages.getString("schedule.id.not.unique"), uuid); }
        public static String scheduleNotFound(String uuid) { return MessageFormat.format(Messages.getString("schedule.not.found"), uuid); }
    }
}
