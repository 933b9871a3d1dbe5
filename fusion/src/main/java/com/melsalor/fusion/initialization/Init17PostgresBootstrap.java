/*
 * Hands control to PostgresBootstrap.run. All of the work and any exception come from that
 * bootstrap object.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.initialization.postgres.PostgresBootstrap;

public class Init17PostgresBootstrap implements Initializer {


    private final PostgresBootstrap postgresBootstrap;

    Init17PostgresBootstrap(final PostgresBootstrap postgresBootstrap) {
        this.postgresBootstrap = postgresBootstrap;
    }

    @Override
    public void execute() {
        postgresBootstrap.run();
    }
}
