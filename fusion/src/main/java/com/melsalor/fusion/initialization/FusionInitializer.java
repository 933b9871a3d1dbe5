/*
 * Runs the startup sequence once the Spring web context exists: it pulls beans from the context,
 * wraps them in Initializer tasks and executes the tasks strictly one after another through apply.
 * Order carries meaning: configuration is verified first, the main database is migrated before the
 * tasks that use its repositories, and the Postgres Flyway is migrated only after the Postgres and
 * Rabbit bootstrap tasks. The first task to throw stops the sequence, and every exception leaves
 * initialize as an InitializationException. Two helpers build the Flyway instances, one for the
 * main database and one for the Postgres scripts.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.camera.previews.CameraPreviewService;
import com.melsalor.fusion.cameraaccess.CameraAccessService;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.eta.BrandedEmailTemplateProvider;
import com.melsalor.fusion.eta.event_notification.EventNotificationCleanupService;
import com.melsalor.fusion.initialization.postgres.PostgresBootstrap;
import com.melsalor.fusion.initialization.postgres.PostgresConnectionProbe;
import com.melsalor.fusion.initialization.postgres.PostgresProvisioner;
import com.melsalor.fusion.initialization.rabbitmq.RabbitBootstrap;
import com.melsalor.fusion.initialization.rabbitmq.RabbitProvisioner;
import com.melsalor.fusion.library.FailInactiveExports;
import com.melsalor.fusion.library.LibraryRepository;
import com.melsalor.fusion.library.LibraryStorages;
import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.orchid.proxy.IOrchidProxyWhitelistRegistry;
import com.melsalor.fusion.orchid.proxy.OrchidRouteRepository;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.session.SessionRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.DatabaseUtils;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.process.ProcessRunner;

import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.callback.Callback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;

public class FusionInitializer
{
	private static final Logger logger = LoggerFactory.getLogger(FusionInitializer.class);

	/**
	 * Dependencies are fetched with getBean as each task is built, so a missing bean fails at that
	 * point and no later task runs.
	 */
	public static void initialize(final WebApplicationContext context)
	{
		try
		{
			PropertiesProvider propertiesProvider = context.getBean(PropertiesProvider.class);
			apply(new Init00PropertiesProvider(propertiesProvider));
			apply(new Init01SystemProperties(propertiesProvider.getWorkerThreads()));

			ConnectionPoolManager connectionPoolManager = context.getBean(ConnectionPoolManager.class);
			// The argument is evaluated before apply runs, so the Flyway is built and the main
			// database possibly backed up before the migration task logs anything.
			apply(new Init02DbMigrator(
					createAndConfigureFlyway(propertiesProvider, connectionPoolManager),
					new FlywayChecksumChecker()));
			UserRepository userRepositoryInit02 = context.getBean(UserRepository.class);
			SessionRepository sessionRepositoryInit02 = context.getBean(SessionRepository.class);
			apply(new Init02FusionUserSetup(propertiesProvider, userRepositoryInit02, sessionRepositoryInit02));
			apply(new Init03ActiveDirectoryAdminGroupsInitializer(
					propertiesProvider,
					context.getBean(SecurityGroupRepository.class),
					connectionPoolManager));
			UserRepository userRepositoryInit04 = context.getBean(UserRepository.class);
			apply(new Init04AdminPasswordChecker(userRepositoryInit04));
			apply(new Init05ServiceRegistry(context));
			
			SessionRepository sessionRepositoryInit06 = context.getBean(SessionRepository.class);
			apply(new Init06AuthProviderChecker(propertiesProvider, sessionRepositoryInit06, connectionPoolManager));
			apply(new Init07LibraryExportAuditor(new FailInactiveExports(
					context.getBean(LibraryRepository.class),
					context.getBean(LibraryStorages.class))));
			apply(new Init08OrchidProxyInitializer(context.getBean(IOrchidProxyWhitelistRegistry.class)));
			apply(new Init09DatabaseCleaner(
					context.getBean(OrchidRouteRepository.class), 
					context.getBean(NotificationRepository.class), 
					propertiesProvider.getMotionAlertMaxExportDuration()));
			// The bean is looked up by its concrete class and used through its interface type.
			apply(new Init10OrchidCameraCache((IOrchidRepository) context.getBean(OrchidRepository.class)));
			apply(new Init11CameraPreviewRepoReset(context.getBean(CameraPreviewService.class)));
			apply(new Init12MigrateAttributeMappings(
					propertiesProvider, 
					context.getBean(SecurityGroupRepository.class)));
			apply(new Init13SAMLAttributesChecker(
					context.getBean(SecurityGroupRepository.class),
					propertiesProvider));
			apply(new Init14CameraAccessComplianceChecker(
					context.getBean(CameraAccessService.class),
					propertiesProvider));
			apply(new Init15MigrateCameraAccessViewToTable(
					context.getBean(CameraAccessService.class),
					propertiesProvider));
			apply(new Init16PreloadResourceAttributes(
					context.getBean(RecorderDirectivesService.class)));
			// One ProcessRunner is shared by the Postgres and Rabbit provisioners.
			ProcessRunner processRunner = new ProcessRunner();
			apply(new Init17PostgresBootstrap(new PostgresBootstrap(propertiesProvider,
					new PostgresConnectionProbe(),
					new PostgresProvisioner(processRunner, propertiesProvider))));
			apply(new Init18RabbitBootstrap(new RabbitBootstrap(propertiesProvider,
					new RabbitProvisioner(processRunner, propertiesProvider))));
			// This only builds the Postgres Flyway; its migration happens inside the task, after
			// both bootstrap tasks above have completed.
			apply(new Init19EtaPostgresMigrator(createPostgresFlyway(propertiesProvider)));
			apply(new Init20RecorderDirectivesPropertyChecker(
					context.getBean(RecorderDirectivesService.class)));
			apply(new Init21EtaSharedSecretGenerator(propertiesProvider));
			apply(new Init22EventNotificationCleanupStarter(
					context.getBean(EventNotificationCleanupService.class)));
			apply(new Init23EtaEmailTemplate(
					context.getBean(BrandedEmailTemplateProvider.class)));
			apply(new Init24EtaWebhookSecretGenerator(propertiesProvider));
		}
		catch (InitializationException e)
		{
			// Rethrown as is, so an InitializationException raised by a task is not wrapped again
			// by the general catch below.
			throw e;
		}
		catch (SQLException sqlExc)
		{
			throw new InitializationException(MessageStrings.initializeError(), sqlExc);
		}
		catch (FileNotFoundException fileNotFoundExc)
		{
			throw new InitializationException(MessageStrings.initializeError(), fileNotFoundExc);
		}
		catch (Exception e)
		{
			// Any other exception, checked or unchecked, is wrapped with the same localized
			// message and kept as the cause.
			throw new InitializationException(MessageStrings.initializeError(), e);
		}
	}

	private FusionInitializer()
	{
		
	}

	/**
	 * Logs the task's simple class name before and after execute; if execute throws, the
	 * completion line is skipped and the exception reaches initialize.
	 */
	private static void apply(final Initializer init)
	{
		logger.info("Executing init task: " + init.getClass().getSimpleName());
		init.execute();
		logger.info("Completed init task: " + init.getClass().getSimpleName());
	}
	
	/**
	 * Prepares the main database on a pooled writer connection, which try-with-resources closes
	 * before returning. The schema history table is handled first, and then a Flyway is configured
	 * with Version_2_0_0_UserEmailFlywayCallback registered and mixed transactional and
	 * non-transactional statements allowed. A backup is taken only when migrations are pending and
	 * some were already applied. For example, 3 pending and 10 applied backs up, while 3 pending
	 * and 0 applied does not.
	 */
	private static Flyway createAndConfigureFlyway(final PropertiesProvider propertiesProvider, 
			final ConnectionPoolManager connectionPoolManager) throws SQLException, FileNotFoundException
	{
		try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection())
		{
			Connection connection = writerConnection.get();
			
			Path dbPath = propertiesProvider.getDatabaseFilePath();
			Path backupDbDir = propertiesProvider.getBackupDatabaseDir();
			
			DatabaseUtils.handleFlywaySchemaTableMigration(connection, dbPath, backupDbDir);
			
			// Flyway opens its own connections from the database URI with an empty user name and
			// password; the writer connection serves only the schema table step and the backup.
			Flyway flyway = 
				Flyway.configure()
						.dataSource(propertiesProvider.getDatabaseURI(), "", "")
						.callbacks(new Callback[] { new Version_2_0_0_UserEmailFlywayCallback() })
						.ignoreMigrationPatterns("*:missing") // This allows for "holes" in the migration scripts
						.mixed(true)
						.load();
				
			if (flyway.info().pending().length > 0) // This is to avoid making a backup if we don't have to migrate
			{
				if (flyway.info().applied().length > 0) // This is to avoid making a backup for the initial flyway migration
				{
					DatabaseUtils.backupDatabase(connection, dbPath, backupDbDir);
				}
			}
			return flyway;
		}	
	}


	/**
	 * Targets the Postgres server with the configured JDBC URL and credentials and reads scripts
	 * only from classpath:db/postgres; no backup is taken here.
	 */
	private static Flyway createPostgresFlyway(final PropertiesProvider propertiesProvider)
	{
		return Flyway.configure()
				.dataSource(propertiesProvider.getJdbcConnString(), propertiesProvider.getJdbcConnUser(), propertiesProvider.getJdbcConnPass())
				.locations("classpath:db/postgres")
				.ignoreMigrationPatterns("*:missing") // This allows for "holes" in the migration scripts
				.load();
	}
	static final class MessageStrings
	{
		private MessageStrings()
		{
		}

		public static String initializeError()
		{
			return Messages.getString("initialization.error");
		}
	}
}
