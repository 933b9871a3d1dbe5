/*
 * Describes the external_subject_domain_groups table to jOOQ, so queries on it can be built with
 * typed columns. Each row pairs a non-null subject UUID with non-null domain-group text stored as
 * a CLOB. The static EXTERNAL_SUBJECT_DOMAIN_GROUPS instance is the base table, and as and rename
 * return new instances with the same columns under another name. Keys and Indexes supply its
 * primary key, that key's automatic index and a foreign key to the subject table, and subject()
 * follows that foreign key.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ExternalSubjectDomainGroupsRecord;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class ExternalSubjectDomainGroups extends TableImpl<ExternalSubjectDomainGroupsRecord> {

	private static final long serialVersionUID = 1897969617;
    /**
     * Shared base instance; the alias constructors and the foreign-key path constructor point back
     * to it as the table they derive from.
     */
    public static final ExternalSubjectDomainGroups EXTERNAL_SUBJECT_DOMAIN_GROUPS = new ExternalSubjectDomainGroups();

    public Class<ExternalSubjectDomainGroupsRecord> getRecordType() {
		return ExternalSubjectDomainGroupsRecord.class;
	}

	/**
	 * Primary-key column (see getPrimaryKey), declared non-null.
	 */
	public final TableField<ExternalSubjectDomainGroupsRecord, UUID> SUBJECTID = createField("SubjectID", SQLDataType.UUID.nullable(false), this, "");
	/**
	 * Mapped from CLOB to a plain String; the text is stored and returned as written, with no
	 * structure imposed here.
	 */
	public final TableField<ExternalSubjectDomainGroupsRecord, String> DOMAINGROUPS = createField("DomainGroups", SQLDataType.CLOB.nullable(false), this, "");

	private ExternalSubjectDomainGroups(Name alias, Table<ExternalSubjectDomainGroupsRecord> aliased) {
        this(alias, aliased, null);
    }

    /**
     * All name-based constructors end here; no schema is passed to the superclass because
     * getSchema supplies it, and parameters stay null for a plain table.
     */
    private ExternalSubjectDomainGroups(Name alias, Table<ExternalSubjectDomainGroupsRecord> aliased, Field<?>[] parameters) {
        super(alias, null, aliased, parameters, DSL.comment(""));
    }

    /**
     * Builds the form of this table that is reached from a child table through the given foreign
     * key, for implicit joins.
     */
    public <O extends Record> ExternalSubjectDomainGroups(Table<O> child, ForeignKey<O, ExternalSubjectDomainGroupsRecord> key) {
        super(child, key, EXTERNAL_SUBJECT_DOMAIN_GROUPS);
    }

    /**
     * Base table with no aliased source; this is how the static instance is created.
     */
    public ExternalSubjectDomainGroups() {
        this(DSL.name("external_subject_domain_groups"), null);
    }

    /**
     * Builds an alias of the static table, e.g. new ExternalSubjectDomainGroups("g") is referenced
     * in SQL under the name g.
     */
    public ExternalSubjectDomainGroups(String alias) {
        this(DSL.name(alias), EXTERNAL_SUBJECT_DOMAIN_GROUPS);
    }

    public ExternalSubjectDomainGroups(Name alias) {
        this(alias, EXTERNAL_SUBJECT_DOMAIN_GROUPS);
    }

    public Schema getSchema() {
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    public List<Index> getIndexes() {
        // The only index reported is the automatically created index named in Indexes.
        return Arrays.<Index>asList(Indexes.SQLITE_AUTOINDEX_EXTERNAL_SUBJECT_DOMAIN_GROUPS_1);
    }

    public UniqueKey<ExternalSubjectDomainGroupsRecord> getPrimaryKey() {
        return Keys.PK_EXTERNAL_SUBJECT_DOMAIN_GROUPS;
    }

    public List<UniqueKey<ExternalSubjectDomainGroupsRecord>> getKeys() {
        return Arrays.<UniqueKey<ExternalSubjectDomainGroupsRecord>>asList(Keys.PK_EXTERNAL_SUBJECT_DOMAIN_GROUPS);
    }

    public List<ForeignKey<ExternalSubjectDomainGroupsRecord, ?>> getReferences() {
        return Arrays.<ForeignKey<ExternalSubjectDomainGroupsRecord, ?>>asList(Keys.FK_EXTERNAL_SUBJECT_DOMAIN_GROUPS_SUBJECT_1);
    }

    /**
     * Each call returns a new Subject table joined through the foreign key, so its columns can be
     * used directly in a query.
     */
    public Subject subject() {
        return new Subject(this, Keys.FK_EXTERNAL_SUBJECT_DOMAIN_GROUPS_SUBJECT_1);
    }

    public ExternalSubjectDomainGroups as(String alias) {
        return new ExternalSubjectDomainGroups(DSL.name(alias), this);
    }

    public ExternalSubjectDomainGroups as(Name alias) {
        return new ExternalSubjectDomainGroups(alias, this);
    }

    /**
     * Unlike as, rename passes no aliased table, so the result is a separate base table with the
     * new name rather than an alias of this one.
     */
    public ExternalSubjectDomainGroups rename(String name) {
        return new ExternalSubjectDomainGroups(DSL.name(name), null);
    }

    public ExternalSubjectDomainGroups rename(Name name) {
        return new ExternalSubjectDomainGroups(name, null);
    }
}
