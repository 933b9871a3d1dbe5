/*
 * Works on an SQLite database through JDBC. It takes timestamped backups with the driver's backup
 * statement, checks whether a table exists by querying sqlite_master, and renames a legacy Flyway
 * history table to the current name. handleFlywaySchemaTableMigration calls tableExists, then
 * backupDatabase, then runs the rename, so the rename happens only after a backup has completed.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.Messages;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class DatabaseUtils {
	
	private static final String BACKUP_SQL = "backup to \"{0}\"";
	
	/**
	 * Formats the backup timestamp in UTC with microseconds and a zone suffix, and uses dots
	 * rather than colons between the time fields.
	 */
	private final static DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter
			.ofPattern("yyyy-MM-dd_HH.mm.ss.SSSSSS_zzz")
			.withZone(ZoneId.of("UTC"));

	
	private final static String TABLE_COUNT_QUERY_SQL = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?";
	
	private static final String LEGACY_FLYWAY_SCHEMA_HISTORY_TABLE_NAME = "schema_version";
	private static final String FLYWAY_SCHEMA_HISTORY_TABLE_NAME = "flyway_schema_history";
	private static final String FLYWAY_TABLE_RENAME_SQL = MessageFormat.format(
	    "ALTER TABLE {0} RENAME TO {1}",
	    LEGACY_FLYWAY_SCHEMA_HISTORY_TABLE_NAME,
	    FLYWAY_SCHEMA_HISTORY_TABLE_NAME);
	
	/**
	 * Backs up a database.
	 * 
	 * @param connection Connection to the database that needs to be backed up
	 * @param databaseFilePath Path of the databse being backed up
	 * @param backupDatabaseDir The directory the backup is written to.
	 * @throws SQLException 
	 * @throws FileNotFoundException 
	 */
	public static void backupDatabase(Connection connection, Path databaseFilePath, Path backupDatabaseDir) throws FileNotFoundException, SQLException {
		File file = backupDatabaseDir.toFile();
		// Throws if the directory cannot be created or if the path exists but is not a directory;
		// mkdirs is attempted only when the path does not exist yet.
		if (!(file.exists() || file.mkdirs()) 
				|| (file.exists() && !file.isDirectory())) {
			throw new FileNotFoundException(MessageStrings.backDirNotValid(backupDatabaseDir.toString()));
		}
		
		// The backup file is placed in the backup directory and named after the database file
		// name, followed by _backup_at_ and the UTC timestamp.
		Path filename = Paths.get(
				backupDatabaseDir.toString(), 
				databaseFilePath.getFileName() + "_backup_at_" + DATE_TIME_FORMATTER.format(Instant.now()));
		
		try (Statement statement = connection.createStatement()) {
			// The backup runs on the caller's connection, using the full backup path formatted
			// into the quoted statement.
			statement.executeUpdate(MessageFormat.format(BACKUP_SQL, filename.toString()));
		}
		
	}
	
	public static void handleFlywaySchemaTableMigration(Connection connection, Path databaseFilePath, Path backupDatabaseDir) throws FileNotFoundException, SQLException {
		// Returns early whenever the current table exists, even if the legacy table exists too, so
		// the rename never runs against an existing target.
		if(tableExists(connection, FLYWAY_SCHEMA_HISTORY_TABLE_NAME)) {
			//A database with the correct name already exists; no migration needed
			return;
		}
		
		
		if(!tableExists(connection, LEGACY_FLYWAY_SCHEMA_HISTORY_TABLE_NAME)) {
			//No legacy database; also, no migration needed
			return;
		}

		// The backup comes first; if it throws, the rename is never attempted.
		backupDatabase(connection, databaseFilePath, backupDatabaseDir);

		try(Statement stmt = connection.createStatement()){
			stmt.execute(FLYWAY_TABLE_RENAME_SQL);
		}
	}
	
	public static boolean tableExists(Connection conn, String tableName) throws SQLException {
		try (PreparedStatement stmt = conn.prepareStatement(TABLE_COUNT_QUERY_SQL)) {
		   stmt.setString(1, tableName);
		   ResultSet rs = stmt.executeQuery();
		   // COUNT(*) always returns exactly one row, so next is called once without a check, and
		   // any count above zero means the table exists.
		   rs.next();
		   return rs.getInt(1) > 0;
		}
	}
	
	static final class MessageStrings {
		
		private MessageStrings() {
		}
		
		public static String backDirNotValid(String absolutePath) {
			return MessageFormat.format(Messages.getString("backup.dir.invalid"), absolutePath);
		}
		
	}

}
