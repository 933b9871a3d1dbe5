/*
 * Stores library exports and their files in relational tables through jOOQ, and answers whether a
 * user or an external subject belongs to a security group linked to a library. Each data method
 * borrows a pooled connection inside try-with-resources, builds a DSL context on it and runs one
 * statement. Inserts, updates and deletes use the writer connection; lookups use the reader
 * connection. The update methods close their writer connection before re-reading the row through
 * the matching getter. The membership checks build a named common table expression of related
 * security group ids, then test whether any library security group row joins to it.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.Tables;
import com.melsalor.fusion.db.tables.ExternalSubjectSecurityGroup;
import com.melsalor.fusion.db.tables.LibrarySecurityGroupJooq;
import com.melsalor.fusion.db.tables.Subject;
import com.melsalor.fusion.db.tables.pojos.LibraryExportJooq;
import com.melsalor.fusion.db.tables.pojos.LibraryFileJooq;
import com.melsalor.fusion.library.transport.MediaType;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jooq.CommonTableExpression;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.RecordMapper;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance; the only state held is the pool
 * manager, so instances share nothing else.
 */
@Component
@Scope("prototype")
public class LibraryRepository {

	/**
	 * Supplies both writer and reader connections; every public method except the membership
	 * overloads opens and closes one connection per call.
	 */
	private final ConnectionPoolManager connectionPoolManager;
	private static final String RELATED_TABLE_STR = "related_security_group_id";

	/**
	 * Package-private constructor used for Spring constructor injection.
	 */
	LibraryRepository(final ConnectionPoolManager connectionPoolManager) {
		this.connectionPoolManager = connectionPoolManager;
	}

	/**
	 * The caller must set the export id, since it is written as given and not generated here;
	 * returns that id when a row was inserted and null when the insert reports zero rows.
	 */
	public UUID addLibraryExport(final LibraryExportJooq export) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getWriterConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			int affectedCount = ctx.insertInto(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT) // insert export into table
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID, export.getExportid())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.NAME, export.getName())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.STATE, export.getState())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.CREATEDBY, export.getCreatedby())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.CREATEDON, export.getCreatedon())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.STATUS, export.getStatus())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.REQUEST, export.getRequest())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.TRANSFERSTARTTIME, export.getTransferstarttime())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.TRANSFERCOMPLETETIME, export.getTransfercompletetime())
				.execute();
			return affectedCount == 0 ? null : export.getExportid();
		}
	}

	/**
	 * fetchOneInto yields null when no export has this id, and jOOQ throws if more than one row
	 * matches.
	 */
	public LibraryExportJooq getLibraryExport(final UUID exportId) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getReaderConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			return ctx.select() // get export from lookup
				.from(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT)
				.where(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID.eq(exportId))
				.fetchOneInto(LibraryExportJooq.class);
		}
	}

    /**
     * Left-joins every export to its files and groups the joined rows by the mapped export object,
     * so grouping relies on that object's equality; each group's value is the list of files mapped
     * from the same rows.
     */
    public Map<LibraryExportJooq, List<LibraryFileJooq>> getAllLibraryExports() {
        try (QuietClose<Connection> c = this.connectionPoolManager.getReaderConnection()) { // acquire connection
            DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
            Map<LibraryExportJooq, List<LibraryFileJooq>> map = ctx.select()  // get exports joined with their files
                                                                   .from(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT)
                                                                   .leftJoin(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE)
                                                                   .on(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.EXPORTID.eq(
                                                                           com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID))
                                                                   .fetchGroups((Record r) -> r.into(
                                                                           com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT).into(
                                                                           LibraryExportJooq.class), (Record r)
                                                                           -> r.into(
                                                                           com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE).into(
                                                                           LibraryFileJooq.class));
            // an export without files yields a single file entry with a null id from the left join
            return map.entrySet().stream().map(e -> {
                // For export A with two files the list holds two files and is kept; for export B
                // with none it holds one all-null file, whose null id makes it become an empty
                // list, so checking only the first element is enough.
                List<LibraryFileJooq> list = e.getValue();
                if (list.get(0).getFileid() == null)
                    e.setValue(Collections.emptyList());
                return e;
            }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        }
    }
    /**
     * Same join and grouping as getAllLibraryExports but filtered to one export, so the map holds
     * one entry, or none when the id is unknown because the join starts from the export table.
     */
    public Map<LibraryExportJooq, List<LibraryFileJooq>> getLibraryExportWithFiles(final UUID exportId) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getReaderConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			Map<LibraryExportJooq,List<LibraryFileJooq>> map= ctx.select() // get export from lookup
				.from(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT)
                    .leftJoin(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE)
                    .on(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.EXPORTID.eq(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID))
				.where(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID.eq(exportId))
				.fetchGroups((RecordMapper<Record, LibraryExportJooq>) r -> r.into(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT).into(LibraryExportJooq.class), (Record r) -> r.into(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE).into(LibraryFileJooq.class));
            return map.entrySet().stream()
                    .map(e -> {
                        List<LibraryFileJooq> list = e.getValue();
                        // An export with no files comes back as a single null-id file from the
                        // left join and is replaced by an empty list.
                        if(list.get(0).getFileid()==null)
                            e.setValue(Collections.emptyList());
                        return e;
                    })
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		}
	}

	/**
	 * Rewrites every column except the export id and creation time, matching on the id; returns
	 * null unless exactly one row changed.
	 */
	public LibraryExportJooq updateLibraryExport(final LibraryExportJooq export) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getWriterConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			int affectedCount = ctx.update(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT) // update export with specified id
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.NAME, export.getName())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.STATE, export.getState())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.CREATEDBY, export.getCreatedby())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.STATUS, export.getStatus())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.REQUEST, export.getRequest())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.TRANSFERSTARTTIME, export.getTransferstarttime())
				.set(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.TRANSFERCOMPLETETIME, export.getTransfercompletetime())
				.where(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID.eq(export.getExportid()))
				.execute();
			if (affectedCount != 1) {
				return null;
			}
		}
		// Runs after the writer connection is closed and returns the stored row, not the passed
		// object.
		return getLibraryExport(export.getExportid());
	}

	/**
	 * Removes only from the export table; returns true when at least one row matched.
	 */
	public boolean deleteLibraryExport(final UUID exportId) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getWriterConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			int affectedCount = ctx.deleteFrom(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT) // delete export with specified id
				.where(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID.eq(exportId))
				.execute();
			return affectedCount > 0;
		}
	}



	/**
	 * As with exports, the caller supplies the file id; returns it on insert and null when no row
	 * was written.
	 */
	public UUID addFile(final LibraryFileJooq file) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getWriterConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			int affectedCount = ctx.insertInto(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE) // insert file into table
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.FILEID, file.getFileid())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.STORAGEPROVIDER, file.getStorageprovider())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.EXPORTID, file.getExportid())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.NAME, file.getName())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.MIMETYPE, file.getMimetype())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.SIZE, file.getSize())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.URIPATH, file.getUripath())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.INFO, file.getInfo())
				.execute();
			return affectedCount == 0 ? null : file.getFileid();
		}
	}

	/**
	 * Returns null when no file has this id.
	 */
	public LibraryFileJooq getFile(final UUID id) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getReaderConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			return ctx.select() // get file from lookup
				.from(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE)
				.where(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.FILEID.eq(id))
				.fetchOneInto(LibraryFileJooq.class);
		}

	}
	/**
	 * Repeats the getFile lookup on this connection and converts the row through the private
	 * overload; a missing file gives null before any conversion.
	 */
	public FusionExportFile getFusionExportFile(final UUID id) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getReaderConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			LibraryFileJooq fileJooq= ctx.select() // get file from lookup
				.from(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE)
				.where(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.FILEID.eq(id))
				.fetchOneInto(LibraryFileJooq.class);
			return fileJooq==null? null: getFusionExportFile(fileJooq);
		}

	}
	/**
	 * Sums the sizes of all files held by one storage provider; sizes 100 and 250 give 350.
	 */
	public long getUsedSpace(final String storageProvider) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getReaderConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			BigDecimal usedSpace =  ctx.select(DSL.sum(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.SIZE)) // sum file sizes for the storage provider
				.from(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE)
					.where(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.STORAGEPROVIDER.eq(storageProvider)).fetchOne().value1();
			// SUM over no rows is SQL NULL, so a provider with no files reports 0; longValue drops
			// any fractional part.
			return usedSpace==null? 0: usedSpace.longValue();
		}

	}


	/**
	 * Changes name, mime type, size, URI path and info only; storage provider and export id keep
	 * their stored values. Returns null unless exactly one row matched, otherwise the re-read row.
	 */
	public LibraryFileJooq updateFile(final LibraryFileJooq file) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getWriterConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			int affectedCount = ctx.update(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE) // update file with specified file id
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.NAME, file.getName())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.MIMETYPE, file.getMimetype())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.SIZE, file.getSize())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.URIPATH, file.getUripath())
				.set(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.INFO, file.getInfo())
				.where(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.FILEID.eq(file.getFileid()))
				.execute();
			if (affectedCount != 1) {
				return null;
			}
		}
		return getFile(file.getFileid());
	}

	/**
	 * Returns true when at least one file row was removed.
	 */
	public boolean deleteFile(final UUID fileId) {
		try (QuietClose<Connection> c = this.connectionPoolManager.getWriterConnection()) { // acquire connection
			DSLContext ctx = DSL.using(JooqConfigProvider.create(c.get())); // JOOQ DSL Context from connection
			int affectedCount = ctx.deleteFrom(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE) // delete file with specified file id
				.where(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.FILEID.eq(fileId))
				.execute();
			return affectedCount > 0;
		}
	}
	/**
	 * Maps a file row to a FusionExportFile: the export id goes first, the mime type string is
	 * converted through MediaType.from, and the file id itself is not carried over.
	 */
	private FusionExportFile getFusionExportFile(final LibraryFileJooq fileJooq) {
		return new FusionExportFile(
			fileJooq.getExportid(),
			fileJooq.getName(),
			MediaType.from(fileJooq.getMimetype()),
			fileJooq.getSize(),
			fileJooq.getUripath(),
			fileJooq.getInfo(),
			fileJooq.getStorageprovider()
		);
	}

	/**
	 * Membership for an internal user id, resolved through the expanded member view.
	 */
	public boolean isLibrarySecurityGroupMember(UUID libraryId, UUID userId) {
		return isLibrarySecurityGroupMember(libraryId, relatedSecurityGroupIdsTable(userId));
	}

	/**
	 * Membership for an external identity, resolved through the subject's auth id and provider.
	 */
	public boolean isLibrarySecurityGroupMember(
		UUID libraryId, String authId, AuthProvider authProvider) {
		return isLibrarySecurityGroupMember(
			libraryId, relatedSecurityGroupIdsTable(authId, authProvider));
	}

	/**
	 * Wraps the join in EXISTS, so the result is true when any library security group row for the
	 * library has a group id listed by the given expression; the expression must be declared with
	 * DSL.with before it can be joined.
	 */
	private boolean isLibrarySecurityGroupMember(
		UUID libraryId, CommonTableExpression<Record1<UUID>> relatedSecurityGroupIdsTable) {
		try (QuietClose<Connection> c = connectionPoolManager.getReaderConnection()) {
			return DSL.using(c.get(), SQLDialect.SQLITE)
				.fetchExists(
					DSL.with(relatedSecurityGroupIdsTable)
						.select(
							LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP.LIBRARYID, LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP.SECURITYGROUPID)
						.from(LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP)
						.join(relatedSecurityGroupIdsTable)
						.on(RELATED_SECURITY_GROUP_ID_COLUMN.eq(LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP.SECURITYGROUPID))
						.where(LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP.LIBRARYID.eq(libraryId)));
		}
	}

	/**
	 * The expression's name; RELATED_SECURITY_GROUP_ID_COLUMN qualifies its column by this same
	 * text, so the two must change together.
	 */
	private static final Name RELATED_SECURITY_GROUP_ID_TABLE =
		DSL.name("related_security_group_id");

	/**
	 * Plain SQL field, so the name after the dot must equal the column name produced by the
	 * expression's select.
	 */
	private static final Field<UUID> RELATED_SECURITY_GROUP_ID_COLUMN =
		DSL.field("related_security_group_id.SecurityGroupID", UUID.class);

	/**
	 * Lists each distinct security group id whose expanded membership includes the user.
	 */
	private static CommonTableExpression<Record1<UUID>> relatedSecurityGroupIdsTable(UUID userId) {
		return DSL.name(RELATED_SECURITY_GROUP_ID_TABLE)
			.as(
				DSL.selectDistinct(Tables.SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID)
					.from(Tables.SECURITY_GROUP_EXPANDED_MEMBER_VIEW)
					.where(Tables.SECURITY_GROUP_EXPANDED_MEMBER_VIEW.MEMBERUSERID.eq(userId)));
	}

	/**
	 * Finds subjects with this auth id and provider, takes their external subject security groups,
	 * and returns the distinct security group ids whose expanded entries contain those groups as
	 * nested groups.
	 */
	private static CommonTableExpression<Record1<UUID>> relatedSecurityGroupIdsTable(
		String authId, AuthProvider authProvider) {
		return DSL.name(RELATED_SECURITY_GROUP_ID_TABLE)
			.as(
				DSL.selectDistinct(Tables.SECURITY_GROUP_EXPANDED_VIEW.SECURITYGROUPID)
					.from(Tables.SECURITY_GROUP_EXPANDED_VIEW)
					.join(ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP)
					.on(
						ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP.SECURITYGROUPID.eq(
							Tables.SECURITY_GROUP_EXPANDED_VIEW.NESTEDSECURITYGROUPID))
					.join(Subject.SUBJECT)
					.on(ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP.SUBJECTID.eq(Subject.SUBJECT.SUBJECTID))
					.where(
						Subject.SUBJECT
							.AUTHID
							.eq(authId)
							.and(Subject.SUBJECT.AUTHPROVIDER.eq(authProvider.get()))));
	}

}
