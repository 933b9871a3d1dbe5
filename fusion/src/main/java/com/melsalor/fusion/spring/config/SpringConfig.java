/*
 * Declares shared infrastructure beans: the application id, a config file provider, a Quartz
 * scheduler, Google ID token verification, Apache HTTP clients for the data stream API, plugin
 * verification, a timer, the session check interval and the pac4j SAML setup with its JAX-RS
 * adapters. Most beans are prototypes, so each injection gets a new object that its holder owns.
 * Property-driven beans take PropertiesProvider as a method parameter instead of a field.
 */
package com.melsalor.fusion.spring.config;

import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.melsalor.fusion.Application;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.Server;
import com.melsalor.fusion.pac4j.SamlClientConfig;
import com.melsalor.fusion.plugins.DefaultPluginProviderValidator;
import com.melsalor.fusion.plugins.PluginVerifier;
import com.melsalor.fusion.utility.ConfigProvider;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.SessionAuth;
import com.melsalor.fusion.utility.authentication.WebSocketFusionAuth;

import io.undertow.websockets.spi.WebSocketHttpExchange;

import java.time.Duration;
import java.util.Collections;
import java.util.Timer;
import java.util.UUID;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.pac4j.core.client.Clients;
import org.pac4j.core.config.Config;
import org.pac4j.jax.rs.features.JaxRsConfigProvider;
import org.pac4j.jax.rs.servlet.features.ServletSessionStoreProvider;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

/**
 * Scanning and beans are both lazy, so nothing in com.melsalor.fusion is instantiated until a
 * bean is requested.
 */
@Configuration
@ComponentScan (
	basePackages="com.melsalor.fusion", 
	lazyInit=true
)
@Lazy
public class SpringConfig {
	
	// Default singleton scope: the id is read once from the Application bean, and every UUID
	// injection sees that same value.
	@Bean
	public UUID applicationId(final Application application) {
		return application.getId();
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ConfigProvider configProvider() {
		return new ConfigProvider(PropertiesProvider.FUSION_PROPERTIES_FILENAME);
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public Scheduler defaultQuartzScheduler() {
		// Although prototype-scoped, Quartz's getDefaultScheduler returns the scheduler already
		// registered under the default name until it is shut down, so repeated injections normally
		// share one scheduler.
		return 
			Server.Safely.create (
				StdSchedulerFactory::getDefaultScheduler, 
				MessageStrings::schedulerCreateError
			);
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public GoogleIdTokenVerifier googleIdTokenVerifier(final PropertiesProvider propertiesProvider) {
		// Tokens verify only when their audience matches the single configured Google OAuth client
		// id; each verifier gets its own NetHttpTransport.
		return 
			new GoogleIdTokenVerifier.Builder (
				new NetHttpTransport(), 
				new GsonFactory()
			)
			.setAudience(Collections.singletonList(propertiesProvider.getGoogleOauthClientId()))
			.build();
    }
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public CloseableHttpClient orchidDataStreamApiHttpClient(final PropertiesProvider propertiesProvider) {
		// Reuses the export timeout properties, cast from Duration to int milliseconds: a 30
		// second connect timeout becomes 30000, and anything above Integer.MAX_VALUE ms, about
		// 24.8 days, does not fit the int.
		return 
			HttpClientBuilder
				.create()
				.setDefaultRequestConfig(
					RequestConfig.custom()
						.setConnectTimeout((int) propertiesProvider.getOrchidExportHttpClientConnectTimeout().toMillis())
						.setSocketTimeout((int) propertiesProvider.getOrchidExportHttpClientReadTimeout().toMillis())
						.build()
				)
			.build();
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public CloseableHttpClient orchidDataStreamApiExportHttpClient(final PropertiesProvider propertiesProvider) {
		// Identical to orchidDataStreamApiHttpClient except that automatic retries are off, so a
		// request failing with an I/O error is not resent; Spring does not close either prototype
		// client, so callers must.
		return 
			HttpClientBuilder
				.create()
				.setDefaultRequestConfig(
					RequestConfig.custom()
						.setConnectTimeout((int) propertiesProvider.getOrchidExportHttpClientConnectTimeout().toMillis())
						.setSocketTimeout((int) propertiesProvider.getOrchidExportHttpClientReadTimeout().toMillis())
						.build()
				)
				.disableAutomaticRetries()
			.build();
	}
		
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public PluginVerifier pluginVerifier() {
		return new PluginVerifier(new DefaultPluginProviderValidator());
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public Timer previewCacheTimer() {
		// Timer(String) starts a non-daemon background thread at once, so each injection adds a
		// thread that runs until cancel is called.
		return new Timer("Preview Cache Timer");
	}

	@Bean
	public Duration sessionCheckIntervalDur(PropertiesProvider propertiesProvider) {
		// Singleton, so the interval is read once: a property of 300 gives PT5M, and later
		// property changes are not seen.
		return Duration.ofSeconds(propertiesProvider.getSessionCleanerIntervalSeconds());
	}
	
	// The WebSocketHttpExchange type argument lets generic-aware injection pick this bean wherever
	// a SessionAuth of that exchange type is required.
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public SessionAuth<WebSocketHttpExchange> webSocketSessionAuth (final WebSocketFusionAuth auth) {
		return SessionAuth.adapt(auth);
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public Config pac4jConfig(PropertiesProvider propertiesProvider) { 
		// A new SamlClientConfig is built from the properties on every call, and its clients are
		// grouped under the common SAML callback URL.
		SamlClientConfig samlClientConfig = new SamlClientConfig(propertiesProvider);
		Clients clients = new Clients(
			propertiesProvider.getSamlCommonSettingCallbackUrl (), 
			samlClientConfig.getClients()
		);
		return new Config (clients);
	}
	
	// The Config parameter resolves to the prototype pac4jConfig, so this provider and
	// servletSessionStoreProvider each receive a separately built Config rather than a shared one.
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public JaxRsConfigProvider jaxRsConfigProvider (Config cfg) {
		return new JaxRsConfigProvider (cfg);
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ServletSessionStoreProvider servletSessionStoreProvider (Config cfg) {
		return new ServletSessionStoreProvider (cfg);
	}
	
	// Holds message lookups as static methods so they can be passed as suppliers, as
	// defaultQuartzScheduler does for its error text.
	static final class MessageStrings {
		public static String schedulerCreateError() {
			return Messages.getString("scheduler.create.error");
		}
	}	
}
