/*
 * Maps a notification condition that targets orchids to and from its stored form of one condition
 * row plus orchid rows, with a typed configuration. One constructor builds it in memory and the
 * other reads it back from a repository wrapper, and toWrapper writes it out again.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.db.tables.pojos.NotificationCondition;
import com.melsalor.fusion.db.tables.pojos.NotificationConditionOrchid;

import java.util.UUID;

public abstract class DeviceCondition<TConfiguration> extends
        BaseCondition
{
    public IncludeOrchids include;

    public ExcludeOrchids exclude;

    public TConfiguration configuration;

    /**
     * Starts with empty include and exclude orchid lists, so the caller only supplies the type and
     * configuration.
     */
    public DeviceCondition(String conditionType, TConfiguration configuration)
    {
        super(conditionType);
        include = new IncludeOrchids();
        exclude = new ExcludeOrchids();
        this.configuration = configuration;
    }

    public DeviceCondition(String conditionType, NotificationRepository.ConditionWrapper wrapper,
            Class<TConfiguration> configClass)
    {
        super(conditionType);
        include = new IncludeOrchids();
        exclude = new ExcludeOrchids();
        for (NotificationConditionOrchid alertConditionOrchid : wrapper.orchids)
        {
            // Any nonzero flag counts as excluded, so a stored 2 lands in exclude and is written
            // back as 1 by toWrapper.
            if (alertConditionOrchid.getIsexcluded() != 0)
            {
                exclude.orchids.add(alertConditionOrchid.getOrchidid());
            }
            else
            {
                include.orchids.add(alertConditionOrchid.getOrchidid());
            }
        }
        // The configuration is decoded from the condition row into configClass, after the orchid
        // rows are sorted.
        configuration = deserializeConfiguration(wrapper.condition, configClass);
    }

    @Override
    public NotificationRepository.ConditionWrapper toWrapper()
    {
        // Validation runs before any row is built, so nothing is produced for a condition that
        // fails it.
        validate();
        NotificationRepository.ConditionWrapper wrapper = new NotificationRepository.ConditionWrapper();
        wrapper.condition = new NotificationCondition();
        wrapper.condition.setType(conditionType);
        for (UUID orchidId : include.orchids)
        {
            NotificationConditionOrchid includeOrchid = new NotificationConditionOrchid();
            includeOrchid.setOrchidid(orchidId);
            // Flag 0 marks an included orchid, matching the zero check in the wrapper constructor.
            includeOrchid.setIsexcluded(0);
            wrapper.orchids.add(includeOrchid);
        }
        for (UUID orchidId : exclude.orchids)
        {
            NotificationConditionOrchid excludeOrchid = new NotificationConditionOrchid();
            excludeOrchid.setOrchidid(orchidId);
            // Flag 1 marks an excluded orchid.
            excludeOrchid.setIsexcluded(1);
            wrapper.orchids.add(excludeOrchid);
        }
        wrapper.condition.setConfiguration(serializeConfiguration(configuration));
        return wrapper;
    }
}
