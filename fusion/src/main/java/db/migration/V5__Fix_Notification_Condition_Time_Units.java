/*
 * Runs as a Flyway Java migration over the camera_state and device_state rows of
 * NOTIFICATION_CONDITION. For each notification, migrate loads its conditions of those two types
 * and turns each row into a typed condition through a ConditionFactory. It then scales the
 * threshold and refractory fields in place and serializes the condition back to its configuration
 * string. The converted strings are buffered in a list and written in one jOOQ transaction only
 * after every notification has been scanned. The nested MessageStrings helper supplies log text,
 * looked up by key from Messages.
 */
package db.migration;

import static com.melsalor.fusion.db.tables.Notification.NOTIFICATION;
import static com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.Notification;
import com.melsalor.fusion.db.tables.pojos.NotificationCondition;
import com.melsalor.fusion.notifications.BaseCondition;
import com.melsalor.fusion.notifications.CameraStateCondition;
import com.melsalor.fusion.notifications.ConditionFactory;
import com.melsalor.fusion.notifications.DeviceStateCondition;
import com.melsalor.fusion.notifications.NotificationPeriod;
import com.melsalor.fusion.notifications.NotificationRepository.ConditionWrapper;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.flywaydb.core.api.migration.BaseJavaMigration;
import org.flywaydb.core.api.migration.Context;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Multiplies the threshold and refractory values of camera state and device state
 * notification conditions by 60, converting minute based values to seconds based values.
 */
public class V5__Fix_Notification_Condition_Time_Units
extends BaseJavaMigration
{
    private final static Logger      logger = LoggerFactory.getLogger(V5__Fix_Notification_Condition_Time_Units.class);

    /**
     * Pairs a condition row id with its re-serialized configuration string, held until
     * persistUpdatedConditions writes it.
     */
    private static class ConvertedConfiguration
    {
        public final UUID   conditionID;
        public final String configuration;
        
        public ConvertedConfiguration(final UUID conditionID,  final String configuration)
        {
            this.conditionID  = conditionID;
            this.configuration = configuration;
        }
    }

    /**
     * Used only to turn each fetched condition wrapper into a typed condition object that can be
     * changed and serialized again.
     */
    private ConditionFactory conditionFactory = new ConditionFactory(Duration.ofSeconds(30));
    
    @Override
    public void migrate(Context context)
    {
        Connection connection = context.getConnection();
        
        logger.info(MessageStrings.checkUnits());
        
        List<ConvertedConfiguration> updatedConditions = new ArrayList<>();
       
        // Every notification is loaded, including those with no matching conditions; such
        // notifications add nothing to the update list.
        List<Notification> notifications = DSL.using(JooqConfigProvider.create(connection))
                                              .select()
                                              .from(NOTIFICATION)
                                              .fetchInto(Notification.class);

        for (Notification notification : notifications)
        {
            // Issues one query per notification. The OR of the two types sits inside a single
            // and(...), so it narrows the notification id filter instead of widening it. Each row
            // is wrapped with empty lists for the wrapper's other two arguments.
            List<ConditionWrapper> wConditions = DSL.using(JooqConfigProvider.create(connection))
                                                    .selectDistinct(NOTIFICATION_CONDITION.ID,
                                                                    NOTIFICATION_CONDITION.NOTIFICATIONID,
                                                                    NOTIFICATION_CONDITION.TYPE,
                                                                    NOTIFICATION_CONDITION.CONFIGURATION)
                                                    .from(NOTIFICATION_CONDITION)
                                                    .where(NOTIFICATION_CONDITION.NOTIFICATIONID.eq(notification.getId()))
                                                    .and(NOTIFICATION_CONDITION.TYPE.eq("camera_state")
                                                         .or(NOTIFICATION_CONDITION.TYPE.eq("device_state")))
                                                    .fetchInto(NotificationCondition.class)
                                                    .stream()
                                                    .map(notificationCondition ->
                                                                     new ConditionWrapper(notificationCondition,
                                                                                          Collections.emptyList(),
                                                                                          Collections.emptyList()))
                                                    .collect(Collectors.toList());
            
            for (ConditionWrapper wCondition : wConditions)
            {
                // A condition of any other subclass matches neither branch below and is left
                // unconverted.
                BaseCondition bCondition = conditionFactory.getCondition(wCondition);
                
                if (bCondition instanceof CameraStateCondition)
                {
                    CameraStateCondition condition      = (CameraStateCondition)bCondition;
                    // The old values are captured before scaling so the log line can show both the
                    // before and after numbers.
                    int                  oldThreshold   = condition.configuration.threshold;
                    int                  oldRefractory  = condition.configuration.refractory;

                    // This mutates the parsed object in place, so a stored threshold of 5 and
                    // refractory of 10 become 300 and 600. This is int arithmetic, so a value
                    // above 35,791,394 would wrap around.
                    condition.configuration.threshold  *= 60;
                    condition.configuration.refractory *= 60;
                    
                    // Serializes the now-modified condition, so the buffered configuration string
                    // carries the scaled numbers.
                    updatedConditions.add(newConditionConfiguration(wCondition.condition, condition));
                    
                    logger.info(MessageStrings.modifyCameraCondition(notification.getId().toString(),
                                                                     wCondition.condition.getId().toString(),
                                                                     oldThreshold,
                                                                     condition.configuration.threshold,
                                                                     oldRefractory,
                                                                     condition.configuration.refractory));
                }
                else if (bCondition instanceof DeviceStateCondition)
                {
                    DeviceStateCondition condition      = (DeviceStateCondition)bCondition;
                    // The period is the same object as the condition's configuration, so scaling
                    // it changes what toWrapper serializes later.
                    NotificationPeriod   period         = condition.configuration;
                    int                  oldThreshold   = period.threshold;
                    int                  oldRefractory  = period.refractory;

                    period.threshold  *= 60;
                    period.refractory *= 60;
                    
                    updatedConditions.add(newConditionConfiguration(wCondition.condition, condition));

                    // Logs through the server-condition message with the notification id, the
                    // condition id and both pairs of values.
                    logger.info(MessageStrings.modifyServerCondition(notification.getId().toString(),
                                                                     wCondition.condition.getId().toString(),
                                                                     oldThreshold,
                                                                     period.threshold,
                                                                     oldRefractory,
                                                                     period.refractory));
                }
            }
        }
        
        // Called even when nothing was converted, because the empty case is handled inside by
        // logging and returning.
        persistUpdatedConditions(connection, updatedConditions);
    }
    
    /**
     * Re-wraps the typed condition and takes its configuration string, pairing it with the
     * original row id so the update targets that same row.
     */
    private ConvertedConfiguration newConditionConfiguration(final NotificationCondition condition,
                                                             final BaseCondition         baseCondition)
    {
        return new ConvertedConfiguration(condition.getId(),
                                          baseCondition.toWrapper().condition.getConfiguration());
    }
    
    private void persistUpdatedConditions(final Connection                     connection,
                                          final List<ConvertedConfiguration> updatedConditions)
    {
        // An empty list writes nothing and only logs the v5.no.migration message.
        if (updatedConditions.size() == 0)
        {
            logger.info(MessageStrings.noMigration());
            return;
        }
        
        // All updates share one transaction, so if any update throws, jOOQ rolls back the updates
        // already made in this loop.
        DSL.using(JooqConfigProvider.create(connection)).transaction(configuration ->
        {
            for (ConvertedConfiguration updatedCondition : updatedConditions)
            {
                DSL.using(configuration)
                        .update(NOTIFICATION_CONDITION)
                        .set(NOTIFICATION_CONDITION.CONFIGURATION, updatedCondition.configuration)
                        .where(NOTIFICATION_CONDITION.ID.eq(updatedCondition.conditionID))
                        .execute();
            }
        });
    }
    
    /**
     * Static localizable message strings
     * @see com.melsalor.fusion.Messages
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {
            // This class is only used as a static resource;
            // no instances of this class are created
        }
        
        public static String checkUnits()
        {
            return Messages.getString("v5.check.units");
        }
    
        public static String noMigration()
        {
            return Messages.getString("v5.no.migration");
        }
    
        /**
         * The format methods fill the message placeholders in this order: notification id, the
         * second id, old threshold, new threshold, old refractory and new refractory.
         */
        public static String modifyServerCondition(final String id,
                                                   final String cameraId,
                                                   final int    oldThreshold,
                                                   final int    threshold,
                                                   final int    oldRefractory,
                                                   final int    refractory)
        {
            // MessageFormat formats int arguments with locale number grouping, so a threshold of
            // 1500 can appear as "1,500" in an English locale.
            return MessageFormat.format(Messages.getString("v5.modify.server.condition"),
                                        id, cameraId, oldThreshold, threshold, oldRefractory, refractory);
        }
        
        public static String modifyCameraCondition(final String id,
                                                   final String conditionId,
                                                   final int    oldThreshold,
                                                   final int    threshold,
                                                   final int    oldRefractory,
                                                   final int    refractory)
        {
            // Mirrors the server variant but reads the camera-condition message key.
            return MessageFormat.format(Messages.getString("v5.modify.camera.condition"),
                                        id, conditionId, oldThreshold, threshold, oldRefractory, refractory);
        }
    
    }
}
