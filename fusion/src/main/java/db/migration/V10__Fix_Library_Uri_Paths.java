package db.migration;

import static com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE;

import com.melsalor.fusion.utility.JooqConfigProvider;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.flywaydb.core.api.migration.BaseJavaMigration;
import org.flywaydb.core.api.migration.Context;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Library Files whose URIPATH value was stored as an absolute path are rewritten
 * to store the path relative to the library storage root folder.
 */
public class V10__Fix_Library_Uri_Paths
extends BaseJavaMigration
{
    private final static Logger logger = LoggerFactory.getLogger(V10__Fix_Library_Uri_Paths.class);

    @Override
    public void migrate(Context context)
    throws Exception
    {
        Connection connection = context.getConnection();

        logger.info("Checking for absolute paths in LIBRARY_FILE.URIPATH");
        //get the existing URIPATH strings from LIBRARY_FILE
        Map<UUID, String> allFiles = DSL.using(JooqConfigProvider.create(connection)).select()
                .from(LIBRARY_FILE)
                .fetchMap(LIBRARY_FILE.FILEID, LIBRARY_FILE.URIPATH);

        Map<UUID, String> filesToBeUpdated = new HashMap<>();

        //if any paths in the map are not relative paths, get relative path and add them to a map to be persisted in the database
        for(Map.Entry<UUID, String> entry : allFiles.entrySet())
        {
            Path pathFromDb = Paths.get(entry.getValue());
            // Relative paths are left as they are, so data that was already migrated is not
            // changed again.
            if(pathFromDb.isAbsolute())
            {
                // Keeps the last two segments. For example, /root/storage/export/file.mp4 becomes
                // export/file.mp4.
                Path exportDir = pathFromDb.getParent();
                Path libraryStorageDir = exportDir.getParent();
                Path relativePath = libraryStorageDir.relativize(pathFromDb);
                filesToBeUpdated.put(entry.getKey(), relativePath.toString());
            }
        }

        // No transaction is opened when nothing needs rewriting.
        if(filesToBeUpdated.isEmpty())
        {
            logger.info("No records in LIBRARY_FILE have been updated.");
        }
        else
        {
        	persistUpdatedFiles(connection, filesToBeUpdated);
        	logger.info("LIBRARY_FILE migration successful.");
        }
    }

    private void persistUpdatedFiles(final Connection connection, final Map<UUID, String> filesToBeUpdated)
    {
        // All updates run in one transaction, so an exception rolls back every rewrite.
        DSL.using(JooqConfigProvider.create(connection)).transaction(configuration ->
        {
            for(Map.Entry<UUID, String> entry : filesToBeUpdated.entrySet())
            {
                int affected = DSL.using(configuration)
                        .update(LIBRARY_FILE)
                        .set(LIBRARY_FILE.URIPATH, entry.getValue())
                        .where(LIBRARY_FILE.FILEID.eq(entry.getKey()))
                        .execute();

                // An affected count other than one is only logged, and the remaining updates still
                // run.
                if(affected != 1)
                {
                    logger.warn("Unable to update Library File with id: " + entry.getKey());
                }
            }
        });
    }
}
