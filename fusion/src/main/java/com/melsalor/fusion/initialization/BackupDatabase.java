package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.MigrationInfo;
import org.flywaydb.core.api.callback.BaseFlywayCallback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Database backup migration listener. This database backup will be executed
 * before each SQL version migration. The back up file will be stored at
 * specified backup database directory.
 */
public class BackupDatabase extends BaseFlywayCallback {

  private final PropertiesProvider propertiesProvider;
  private final Flyway flyway;

  public BackupDatabase(PropertiesProvider propertiesProvider, Flyway flyway) {
    this.propertiesProvider = propertiesProvider;
    this.flyway = flyway;
  }

  /**
   * Date time formatter for backup file name.
   */
  private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter
      .ofPattern("yyyy-MM-dd_HH.mm.ss.SSSSSS_zzz").withZone(ZoneId.of("UTC"));

  /**
   * "backup to" statement, it is executed via {@link Connection#createStatement}
   */
  private static final String BACKUP_SQL = "backup to \"{0}\"";

  private static final Logger logger = LoggerFactory.getLogger(BackupDatabase.class);

  static final class MessageStrings {
    private MessageStrings() {
    }

    public static String backupSucceed(String location) {
      return MessageFormat.format(Messages.getString("migration.backup.success"), location);
    }

    public static String backupFailed() {
      return Messages.getString("migration.backup.failed");
    }

    public static String backDirNotValid(String absolutePath) {
      return MessageFormat.format(Messages.getString("backup.dir.invalid"), absolutePath);
    }
  }

  /**
   * Flyway calls this before each migration step, so one backup is taken per pending version,
   * named after the version currently applied.
   */
  @Override
  public void beforeEachMigrate(Connection connection, MigrationInfo info) {
    // Only SQLException is caught here; any other exception propagates to Flyway.
    try {
      Path databaseFilePath = propertiesProvider.getDatabaseFilePath();
      Path backupDatabaseDir = propertiesProvider.getBackupDatabaseDir();

      File file = backupDatabaseDir.toFile();
      // check property and try to create backup database file path
      if ((!file.exists() && !file.mkdirs()) || (file.exists() && !file.isDirectory())) {
        logger.warn(MessageStrings.backDirNotValid(backupDatabaseDir.toString()));
        return;
      }

      // format file name: <database file name>_version_<version>_backup_at_yyyy-MM-dd_HH.mm.ss.SSSSSS_zzz
      MigrationInfo current = flyway.info().current();
      if (current == null) {
        // no version applied yet, nothing to back up
        return;
      }
      Path filename = Paths.get(backupDatabaseDir.toString(),
          databaseFilePath.getFileName() + "_version_" + current.getVersion().toString()
              + "_backup_at_" + DATE_TIME_FORMATTER.format(Instant.now()));

      // execute "backup to" through native SQL
      try (Statement statement = connection.createStatement()) {
        // MessageFormat puts the path in place of {0}, inside the double quotes of the statement.
        statement.executeUpdate(MessageFormat.format(BACKUP_SQL, filename.toString()));
      }
      logger.info(MessageStrings.backupSucceed(filename.toString()));
    } catch (SQLException e) {
      // log the failure and continue without a backup
      logger.warn(MessageStrings.backupFailed(), e);
    }
  }
}
