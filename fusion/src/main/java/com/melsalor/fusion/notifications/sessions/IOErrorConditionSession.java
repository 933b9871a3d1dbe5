/*
 * Throttle-based session for IO error conditions. The shared ThrottleAlertSession logic is given
 * an IOErrorAlertFactory, which builds each ThrottleAlert around a new IOErrorConditionRegistry
 * over the Orchid API. Sync only swaps in a new condition model.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.BaseCondition;
import com.melsalor.fusion.notifications.IOErrorCondition;
import com.melsalor.fusion.notifications.alerts.IOErrorConditionRegistry;
import com.melsalor.fusion.notifications.alerts.Source;
import com.melsalor.fusion.notifications.alerts.ThrottleAlert;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.OrchidApi;

import java.time.Duration;

public class IOErrorConditionSession extends ThrottleAlertSession {

  public IOErrorConditionSession(final IOrchidRepository orchidRepository,
                                 final IOErrorCondition condition,
                                 final IOErrorAlertFactory factory) {
    super(orchidRepository, condition, factory);
  }

  public static class IOErrorAlertFactory implements ThrottleAlertSession.ThrottleAlertFactory{

    private final OrchidApi orchidApi;
    private final Duration firstCheckMaxDuration;

    public IOErrorAlertFactory(final OrchidApi orchidApi,
                               final Duration firstCheckMaxDuration) {
      this.orchidApi = orchidApi;
      this.firstCheckMaxDuration = firstCheckMaxDuration;
    }

    @Override
    public ThrottleAlert create(final Source<Orchid> source, final Duration throttle) {
      // A new registry is built on every create; the throttle comes from the caller and the
      // first-check limit is fixed when the factory was made.
      return new ThrottleAlert(source, new IOErrorConditionRegistry(orchidApi), throttle, firstCheckMaxDuration);
    }
  }

  @Override
  public void sync(final BaseCondition bCondition) {
    // Non-IO-error conditions are ignored; for matching ones only the inherited condition field is
    // replaced, with nothing else rebuilt here.
    if (!(bCondition instanceof IOErrorCondition)) {
      return;
    }

    condition = (IOErrorCondition)bCondition;
  }
}
