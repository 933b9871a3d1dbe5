/*
 * Calls migrate on the injected Flyway instance between two info log lines. Flyway applies any
 * pending migrations, and any exception it throws propagates out of execute.
 */
package com.melsalor.fusion.initialization;

import org.flywaydb.core.Flyway;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init19EtaPostgresMigrator implements Initializer {
  private static final Logger LOGGER = LoggerFactory.getLogger(Init19EtaPostgresMigrator.class);
  private final Flyway flyway;

  public Init19EtaPostgresMigrator(Flyway flyway) {
    this.flyway = flyway;
  }

  @Override
  public void execute() {
    LOGGER.info("Beginning ETA postgres migration");
    flyway.migrate();
    LOGGER.info("ETA postgres migration complete.");
  }
}
