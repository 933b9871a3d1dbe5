/*
 * Describes the security_group_mapping table to jOOQ: a non-null security group UUID plus optional
 * Domain and MappedName strings of up to 255 characters. The static SECURITY_GROUP_MAPPING
 * instance is the base table, and as and rename build copies under other names. The class
 * overrides no primary-key, unique-key or index methods, so its only link to other tables is the
 * foreign key to the security group table, which securityGroup() follows.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SecurityGroupMappingRecord;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class SecurityGroupMapping extends TableImpl<SecurityGroupMappingRecord> {

	private static final long serialVersionUID = 390598288;
    /**
     * Shared base instance that the alias constructors and the foreign-key path constructor refer
     * back to.
     */
    public static final SecurityGroupMapping SECURITY_GROUP_MAPPING = new SecurityGroupMapping();

    public Class<SecurityGroupMappingRecord> getRecordType() {
		return SecurityGroupMappingRecord.class;
	}

	/**
	 * The only non-null column.
	 */
	public final TableField<SecurityGroupMappingRecord, UUID> SECURITYGROUPID = createField("SecurityGroupID", SQLDataType.UUID.nullable(false), this, "");
	/**
	 * Domain and MappedName are both nullable, so a row may carry either, both or neither.
	 */
	public final TableField<SecurityGroupMappingRecord, String> DOMAIN = createField("Domain", SQLDataType.VARCHAR.length(255), this, "");
	public final TableField<SecurityGroupMappingRecord, String> MAPPEDNAME = createField("MappedName", SQLDataType.VARCHAR.length(255), this, "");

	private SecurityGroupMapping(Name alias, Table<SecurityGroupMappingRecord> aliased) {
        this(alias, aliased, null);
    }

    private SecurityGroupMapping(Name alias, Table<SecurityGroupMappingRecord> aliased, Field<?>[] parameters) {
        super(alias, null, aliased, parameters, DSL.comment(""));
    }

    /**
     * Builds this table as reached from a child table through a foreign key, for implicit joins.
     */
    public <O extends Record> SecurityGroupMapping(Table<O> child, ForeignKey<O, SecurityGroupMappingRecord> key) {
        super(child, key, SECURITY_GROUP_MAPPING);
    }

    public SecurityGroupMapping() {
        this(DSL.name("security_group_mapping"), null);
    }

    /**
     * Aliased copy of the static table, e.g. new SecurityGroupMapping("m") is referenced in SQL as
     * m.
     */
    public SecurityGroupMapping(String alias) {
        this(DSL.name(alias), SECURITY_GROUP_MAPPING);
    }

    public SecurityGroupMapping(Name alias) {
        this(alias, SECURITY_GROUP_MAPPING);
    }

    public Schema getSchema() {
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    public List<ForeignKey<SecurityGroupMappingRecord, ?>> getReferences() {
        return Arrays.<ForeignKey<SecurityGroupMappingRecord, ?>>asList(Keys.FK_SECURITY_GROUP_MAPPING_SECURITY_GROUP_1);
    }

    /**
     * Returns a new SecurityGroup joined through the foreign key on each call.
     */
    public SecurityGroup securityGroup() {
        return new SecurityGroup(this, Keys.FK_SECURITY_GROUP_MAPPING_SECURITY_GROUP_1);
    }

    public SecurityGroupMapping as(String alias) {
        return new SecurityGroupMapping(DSL.name(alias), this);
    }

    public SecurityGroupMapping as(Name alias) {
        return new SecurityGroupMapping(alias, this);
    }

    /**
     * Passes no aliased table, so the result is an independent base table under the new name, not
     * an alias.
     */
    public SecurityGroupMapping rename(String name) {
        return new SecurityGroupMapping(DSL.name(name), null);
    }

    public SecurityGroupMapping rename(Name name) {
        return new SecurityGroupMapping(name, null);
    }
}
