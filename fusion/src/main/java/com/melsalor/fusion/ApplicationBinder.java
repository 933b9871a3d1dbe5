/*
 * Makes the application's services injectable by registering them with an HK2 binder.
 * EmailClientFactory, SmtpServerRepository, NotificationRepository and UserRepository are bound by
 * class, so the container builds them when they are injected. The connection manager, event
 * service and properties provider are bound as objects already taken from their own static
 * accessors.
 */
package com.melsalor.fusion;

import com.melsalor.fusion.data.ConnectionManager;
import com.melsalor.fusion.email.EmailClientFactory;
import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.smtpserver.SmtpServerRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.events.IEventService;

import org.glassfish.hk2.utilities.binding.AbstractBinder;

public class ApplicationBinder extends AbstractBinder {
   @Override
   protected void configure() {
      bind(EmailClientFactory.class).to(EmailClientFactory.class);
      bind(SmtpServerRepository.class).to(SmtpServerRepository.class);
      bind(NotificationRepository.class).to(NotificationRepository.class);
      // Calling getInstance here builds the connection manager when configure runs, which opens
      // its database connection, so a bad database URI fails with ConnectionError during binding
      // rather than on first use.
      bind(ConnectionManager.getInstance()).to(ConnectionManager.class);
      bind(IEventService.SingleInstance.getInstance()).to(IEventService.class);
      bind(UserRepository.class).to(UserRepository.class);
      bind(PropertiesProvider.getInstance()).to(PropertiesProvider.class);
   }
}
