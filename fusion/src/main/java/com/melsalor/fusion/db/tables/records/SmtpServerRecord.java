/*
 * Holds one row of the smtp_server table as a jOOQ updatable record, with its seven columns kept
 * by position 0 to 6. The typed getters and setters read and write those positions, and the
 * Record7 methods (fieldN, componentN, valueN, values) all pass through the getters and setters.
 * Position N in get/set must therefore stay the same column as fieldN+1 and the Nth generic type
 * argument. The primary key is the ID column, and every constructor binds the record to
 * SmtpServer.SMTP_SERVER.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SmtpServer;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record7;
import org.jooq.Row7;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The generic order UUID, String, String, Integer, String, String, String matches positions 0 to
 * 6, so a column added or reordered needs changes in all of these places together.
 */
@SuppressWarnings("all")
public class SmtpServerRecord extends UpdatableRecordImpl<SmtpServerRecord> implements Record7<UUID, String, String, Integer, String, String, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>smtp_server.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>smtp_server.ID</code>.
     */
    public UUID getId() {
        // get returns Object, so the cast is unchecked and a value of another type at position 0
        // fails here with ClassCastException; an unset column returns null.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>smtp_server.Name</code>.
     */
    public void setName(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>smtp_server.Name</code>.
     */
    public String getName() {
        return (String) get(1);
    }

    /**
     * Setter for <code>smtp_server.Host</code>.
     */
    public void setHost(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>smtp_server.Host</code>.
     */
    public String getHost() {
        return (String) get(2);
    }

    /**
     * Setter for <code>smtp_server.TlsEnabled</code>.
     */
    public void setTlsenabled(Integer value) {
        set(3, value);
    }

    /**
     * Getter for <code>smtp_server.TlsEnabled</code>.
     */
    public Integer getTlsenabled() {
        // TlsEnabled is held as a nullable Integer rather than a boolean, so callers must handle
        // null as well as any numeric value.
        return (Integer) get(3);
    }

    /**
     * Setter for <code>smtp_server.Username</code>.
     */
    public void setUsername(String value) {
        set(4, value);
    }

    /**
     * Getter for <code>smtp_server.Username</code>.
     */
    public String getUsername() {
        return (String) get(4);
    }

    /**
     * Setter for <code>smtp_server.Password</code>.
     */
    public void setPassword(String value) {
        set(5, value);
    }

    /**
     * Getter for <code>smtp_server.Password</code>.
     */
    public String getPassword() {
        return (String) get(5);
    }

    /**
     * Setter for <code>smtp_server.Advanced</code>.
     */
    public void setAdvanced(String value) {
        set(6, value);
    }

    /**
     * Getter for <code>smtp_server.Advanced</code>.
     */
    public String getAdvanced() {
        return (String) get(6);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // The raw cast narrows the inherited key to one UUID column; it holds only while the
        // table's primary key is exactly the ID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record7 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row7<UUID, String, String, Integer, String, String, String> fieldsRow() {
        // fieldsRow gives the column definitions, while valuesRow below gives this record's
        // current values in the same order.
        return (Row7) super.fieldsRow();
    }

    @Override
    public Row7<UUID, String, String, Integer, String, String, String> valuesRow() {
        return (Row7) super.valuesRow();
    }

    @Override
    public Field<UUID> field1() {
        // field1 is the ID column because ID sits at position 0; each fieldN returns the column
        // stored at position N-1.
        return SmtpServer.SMTP_SERVER.ID;
    }

    @Override
    public Field<String> field2() {
        return SmtpServer.SMTP_SERVER.NAME;
    }

    @Override
    public Field<String> field3() {
        return SmtpServer.SMTP_SERVER.HOST;
    }

    @Override
    public Field<Integer> field4() {
        return SmtpServer.SMTP_SERVER.TLSENABLED;
    }

    @Override
    public Field<String> field5() {
        return SmtpServer.SMTP_SERVER.USERNAME;
    }

    @Override
    public Field<String> field6() {
        return SmtpServer.SMTP_SERVER.PASSWORD;
    }

    @Override
    public Field<String> field7() {
        return SmtpServer.SMTP_SERVER.ADVANCED;
    }

    @Override
    public UUID component1() {
        // componentN and valueN both delegate to the same getter, so they always return the same
        // value.
        return getId();
    }

    @Override
    public String component2() {
        return getName();
    }

    @Override
    public String component3() {
        return getHost();
    }

    @Override
    public Integer component4() {
        return getTlsenabled();
    }

    @Override
    public String component5() {
        return getUsername();
    }

    @Override
    public String component6() {
        return getPassword();
    }

    @Override
    public String component7() {
        return getAdvanced();
    }

    @Override
    public UUID value1() {
        return getId();
    }

    @Override
    public String value2() {
        return getName();
    }

    @Override
    public String value3() {
        return getHost();
    }

    @Override
    public Integer value4() {
        return getTlsenabled();
    }

    @Override
    public String value5() {
        return getUsername();
    }

    @Override
    public String value6() {
        return getPassword();
    }

    @Override
    public String value7() {
        return getAdvanced();
    }

    @Override
    public SmtpServerRecord value1(UUID value) {
        // Each valueN setter returns this so calls can be chained, and it marks the column as
        // changed just as the plain setter does.
        setId(value);
        return this;
    }

    @Override
    public SmtpServerRecord value2(String value) {
        setName(value);
        return this;
    }

    @Override
    public SmtpServerRecord value3(String value) {
        setHost(value);
        return this;
    }

    @Override
    public SmtpServerRecord value4(Integer value) {
        setTlsenabled(value);
        return this;
    }

    @Override
    public SmtpServerRecord value5(String value) {
        setUsername(value);
        return this;
    }

    @Override
    public SmtpServerRecord value6(String value) {
        setPassword(value);
        return this;
    }

    @Override
    public SmtpServerRecord value7(String value) {
        setAdvanced(value);
        return this;
    }

    @Override
    public SmtpServerRecord values(UUID value1, String value2, String value3, Integer value4, String value5, String value6, String value7) {
        // Assigns all seven columns in position order through the single-value setters; a null
        // argument stores null for that column.
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        value5(value5);
        value6(value6);
        value7(value7);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached SmtpServerRecord
     */
    public SmtpServerRecord() {
        // The record starts detached, so it must be attached to a configuration before store,
        // update or delete can run against the database.
        super(SmtpServer.SMTP_SERVER);
    }

    /**
     * Create a detached, initialised SmtpServerRecord
     */
    public SmtpServerRecord(UUID id, String name, String host, Integer tlsenabled, String username, String password, String advanced) {
        super(SmtpServer.SMTP_SERVER);

        setId(id);
        setName(name);
        setHost(host);
        setTlsenabled(tlsenabled);
        setUsername(username);
        setPassword(password);
        setAdvanced(advanced);
        // After all seven setters mark their columns changed, this clears the changed flag for
        // null values in non-nullable columns, so a later insert leaves those to database
        // defaults.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised SmtpServerRecord
     */
    public SmtpServerRecord(com.melsalor.fusion.db.tables.pojos.SmtpServer value) {
        super(SmtpServer.SMTP_SERVER);

        // A null pojo leaves every column null and skips the flag reset, giving the same state as
        // the no-argument constructor.
        if (value != null) {
            setId(value.getId());
            setName(value.getName());
            setHost(value.getHost());
            setTlsenabled(value.getTlsenabled());
            setUsername(value.getUsername());
            setPassword(value.getPassword());
            setAdvanced(value.getAdvanced());
            resetChangedOnNotNull();
        }
    }
}
