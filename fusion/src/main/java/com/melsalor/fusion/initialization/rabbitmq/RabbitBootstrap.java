/*
 * Decides at startup whether local RabbitMQ provisioning runs. It hands off to the provisioner
 * only when an install directory is configured.
 */
package com.melsalor.fusion.initialization.rabbitmq;

import com.melsalor.fusion.utility.PropertiesProvider;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
@RequiredArgsConstructor
public class RabbitBootstrap
{
  private final PropertiesProvider propertiesProvider;
  private final RabbitProvisioner  provisioner;

  public void run()
  {
    // Null, empty and whitespace-only values all count as unset here.
    if (StringUtils.isNotBlank(this.propertiesProvider.getInstallDir()))
    {
      this.provisioner.provision();
    }
    else
    {
      log.info("No install.dir is set; skipping RabbitMQ provisioning (externally managed / development environment).");
    }
  }
}
