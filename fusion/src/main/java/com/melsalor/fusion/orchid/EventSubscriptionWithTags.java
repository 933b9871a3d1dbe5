package com.melsalor.fusion.orchid;

import com.melsalor.fusion.db.tables.pojos.EventSubscription;
import com.melsalor.fusion.db.tables.pojos.EventSubscriptionTag;

import java.util.List;

/**
 * An event subscription together with its list of subscription tags.
 *
 * @param subscription the event subscription
 * @param tags the tags associated with that event subscription
 */
public record EventSubscriptionWithTags(
        EventSubscription subscription,

        List<EventSubscriptionTag> tags
) {
}
