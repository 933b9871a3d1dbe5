/*
 * Calls RabbitBootstrap.run and nothing else, so its behaviour and failures are entirely those of
 * the injected bootstrap.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.initialization.rabbitmq.RabbitBootstrap;

public class Init18RabbitBootstrap implements Initializer {


    private final RabbitBootstrap rabbitBootstrap;

    Init18RabbitBootstrap(final RabbitBootstrap rabbitBootstrap) {
        this.rabbitBootstrap = rabbitBootstrap;
    }

    @Override
    public void execute() {
        rabbitBootstrap.run();
    }

}
