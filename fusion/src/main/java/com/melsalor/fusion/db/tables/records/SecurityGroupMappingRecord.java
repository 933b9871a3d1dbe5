/*
 * A jOOQ record bound to the SECURITY_GROUP_MAPPING table, storing a UUID at index 0 and strings
 * at indexes 1 and 2. It extends TableRecordImpl rather than an updatable record and overrides no
 * key() method, so it has no primary-key view: it can be inserted but is not addressed by key the
 * way ExternalSubjectDomainGroupsRecord is. The typed getters and setters wrap the base class's
 * get and set at fixed indexes. The Record3 component, value and value-setter methods all route
 * through those getters and setters, so they always see the same data. field1 to field3 return the
 * table's column objects in the same index order.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupMapping;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.TableRecordImpl;

public class SecurityGroupMappingRecord extends TableRecordImpl<SecurityGroupMappingRecord> implements Record3<UUID, String, String> {

    private static final long serialVersionUID = -1758601366;

    /**
     * Setter for <code>securitygroupid</code>.
     */
    public void setSecuritygroupid(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>securitygroupid</code>.
     */
    public UUID getSecuritygroupid() {
        // Index 0 must hold the UUID column; if the table's field order changed, this cast and the
        // indexes below would no longer line up.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>domain</code>.
     */
    public void setDomain(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>domain</code>.
     */
    public String getDomain() {
        return (String) get(1);
    }

    /**
     * Setter for <code>mappedname</code>.
     */
    public void setMappedname(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>mappedname</code>.
     */
    public String getMappedname() {
        return (String) get(2);
    }

    // -------------------------------------------------------------------------
    // Record3 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, String, String> fieldsRow() {
        // The cast is valid because the table has exactly three fields of these types, in this
        // order.
        return (Row3) super.fieldsRow();
    }

    @Override
    public Row3<UUID, String, String> valuesRow() {
        return (Row3) super.valuesRow();
    }

    /**
     * Each fieldN returns the column at index N-1, for example field2 is DOMAIN at index 1.
     */
    public Field<UUID> field1() {
        return SecurityGroupMapping.SECURITY_GROUP_MAPPING.SECURITYGROUPID;
    }

    public Field<String> field2() {
        return SecurityGroupMapping.SECURITY_GROUP_MAPPING.DOMAIN;
    }

    public Field<String> field3() {
        return SecurityGroupMapping.SECURITY_GROUP_MAPPING.MAPPEDNAME;
    }

    /**
     * component1 and value1 return the same value, since both read index 0 through the getter.
     */
    @Override
    public UUID component1() {
        return getSecuritygroupid();
    }

    @Override
    public String component2() {
        return getDomain();
    }

    @Override
    public String component3() {
        return getMappedname();
    }

    @Override
    public UUID value1() {
        return getSecuritygroupid();
    }

    @Override
    public String value2() {
        return getDomain();
    }

    @Override
    public String value3() {
        return getMappedname();
    }

    /**
     * Returns this so that calls can be chained, for example value1(id).value2(d).value3(n).
     */
    @Override
    public SecurityGroupMappingRecord value1(UUID value) {
        setSecuritygroupid(value);
        return this;
    }

    @Override
    public SecurityGroupMappingRecord value2(String value) {
        setDomain(value);
        return this;
    }

    @Override
    public SecurityGroupMappingRecord value3(String value) {
        setMappedname(value);
        return this;
    }

    @Override
    public SecurityGroupMappingRecord values(UUID value1, String value2, String value3) {
        value1(value1);
        value2(value2);
        value3(value3);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached SecurityGroupMappingRecord
     */
    public SecurityGroupMappingRecord() {
        // The new record is detached and must be attached to a configuration before jOOQ can
        // insert it.
        super(SecurityGroupMapping.SECURITY_GROUP_MAPPING);
    }

    /**
     * Create a detached, initialised SecurityGroupMappingRecord
     */
    public SecurityGroupMappingRecord(UUID securitygroupid, String domain, String mappedname) {
        // The constructor sets the values by index directly rather than through the setters; the
        // effect is the same.
        super(SecurityGroupMapping.SECURITY_GROUP_MAPPING);

        set(0, securitygroupid);
        set(1, domain);
        set(2, mappedname);
    }
}
