/*
 * Holds one USER row in memory as a jOOQ updatable record with ten positional values: a UUID at
 * index 0, strings at 1 to 4, 6 and 8, LocalDateTime values at 5 and 7 and an Integer at 9. Each
 * named setter and getter reads or writes one index through the base class. The Record10 accessors
 * value1..value10, component1..component10 and values delegate to those setters and getters, so
 * every path writes the same slot and changed flag. field1..field10 return the matching USER
 * column constants in the same order, so setter indexes, type parameters and field numbers must
 * stay aligned with the table's columns.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.User;

import java.time.LocalDateTime;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record10;
import org.jooq.Row10;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Extends UpdatableRecordImpl, so an attached record can be stored, refreshed or deleted by its
 * primary key; the constructors below leave it detached.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class UserRecord extends UpdatableRecordImpl<UserRecord> implements Record10<UUID, String, String, String, String, LocalDateTime, String, LocalDateTime, String, Integer> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>USER.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>USER.ID</code>.
     */
    public UUID getId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>USER.USERNAME</code>.
     */
    public void setUsername(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>USER.USERNAME</code>.
     */
    public String getUsername() {
        return (String) get(1);
    }

    /**
     * Setter for <code>USER.EMAILADDRESS</code>.
     */
    public void setEmailaddress(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>USER.EMAILADDRESS</code>.
     */
    public String getEmailaddress() {
        return (String) get(2);
    }

    /**
     * Setter for <code>USER.PASSWORD</code>.
     */
    public void setPassword(String value) {
        set(3, value);
    }

    /**
     * Getter for <code>USER.PASSWORD</code>.
     */
    public String getPassword() {
        // Returns the PASSWORD column as stored; this record neither hashes nor checks it.
        return (String) get(3);
    }

    /**
     * Setter for <code>USER.SALT</code>.
     */
    public void setSalt(String value) {
        set(4, value);
    }

    /**
     * Getter for <code>USER.SALT</code>.
     */
    public String getSalt() {
        // Returns the SALT column as stored; this record neither uses nor produces it.
        return (String) get(4);
    }

    /**
     * Setter for <code>USER.CREATEDON</code>.
     */
    public void setCreatedon(LocalDateTime value) {
        set(5, value);
    }

    /**
     * Getter for <code>USER.CREATEDON</code>.
     */
    public LocalDateTime getCreatedon() {
        // LocalDateTime carries no zone or offset, so the value means whatever zone the writer
        // used.
        return (LocalDateTime) get(5);
    }

    /**
     * Setter for <code>USER.CREATEDBY</code>.
     */
    public void setCreatedby(String value) {
        set(6, value);
    }

    /**
     * Getter for <code>USER.CREATEDBY</code>.
     */
    public String getCreatedby() {
        return (String) get(6);
    }

    /**
     * Setter for <code>USER.LASTUPDATEDON</code>.
     */
    public void setLastupdatedon(LocalDateTime value) {
        set(7, value);
    }

    /**
     * Getter for <code>USER.LASTUPDATEDON</code>.
     */
    public LocalDateTime getLastupdatedon() {
        return (LocalDateTime) get(7);
    }

    /**
     * Setter for <code>USER.LASTUPDATEDBY</code>.
     */
    public void setLastupdatedby(String value) {
        set(8, value);
    }

    /**
     * Getter for <code>USER.LASTUPDATEDBY</code>.
     */
    public String getLastupdatedby() {
        return (String) get(8);
    }

    /**
     * Setter for <code>USER.SUPERUSER</code>.
     */
    public void setSuperuser(Integer value) {
        set(9, value);
    }

    /**
     * Getter for <code>USER.SUPERUSER</code>.
     */
    public Integer getSuperuser() {
        // Returns a boxed Integer that is null until set, so unboxing into an int throws
        // NullPointerException.
        return (Integer) get(9);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Narrows the base key to a one-column record; the unchecked cast holds only while the
        // table's primary key is a single UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record10 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row10<UUID, String, String, String, String, LocalDateTime, String, LocalDateTime, String, Integer> fieldsRow() {
        // The unchecked cast to Row10 holds only while USER has exactly these ten columns in this
        // order.
        return (Row10) super.fieldsRow();
    }

    @Override
    public Row10<UUID, String, String, String, String, LocalDateTime, String, LocalDateTime, String, Integer> valuesRow() {
        // Returns current values in the order of fieldsRow, so value 6 is the created time and
        // value 10 the Integer column.
        return (Row10) super.valuesRow();
    }

    // Field numbers are one-based and sit one above the zero-based indexes: field1 is index 0,
    // field10 is index 9.
    public Field<UUID> field1() {
        return User.USER.ID;
    }

    public Field<String> field2() {
        return User.USER.USERNAME;
    }

    public Field<String> field3() {
        // Indexes 1 to 4 are all strings, so swapping any two of their setter indexes would still
        // compile while storing values in the wrong columns.
        return User.USER.EMAILADDRESS;
    }

    public Field<String> field4() {
        return User.USER.PASSWORD;
    }

    public Field<String> field5() {
        return User.USER.SALT;
    }

    public Field<LocalDateTime> field6() {
        // field6 and field8 are both LocalDateTime columns, so a swap between indexes 5 and 7
        // would not be caught at compile time either.
        return User.USER.CREATEDON;
    }

    public Field<String> field7() {
        return User.USER.CREATEDBY;
    }

    public Field<LocalDateTime> field8() {
        return User.USER.LASTUPDATEDON;
    }

    public Field<String> field9() {
        return User.USER.LASTUPDATEDBY;
    }

    public Field<Integer> field10() {
        return User.USER.SUPERUSER;
    }

    @Override
    public UUID component1() {
        return getId();
    }

    @Override
    public String component2() {
        return getUsername();
    }

    @Override
    public String component3() {
        return getEmailaddress();
    }

    @Override
    public String component4() {
        return getPassword();
    }

    @Override
    public String component5() {
        return getSalt();
    }

    @Override
    public LocalDateTime component6() {
        return getCreatedon();
    }

    @Override
    public String component7() {
        return getCreatedby();
    }

    @Override
    public LocalDateTime component8() {
        return getLastupdatedon();
    }

    @Override
    public String component9() {
        return getLastupdatedby();
    }

    // component10 ends the ten positional accessors; each componentN and valueN pair returns the
    // same getter.
    @Override
    public Integer component10() {
        return getSuperuser();
    }

    @Override
    public UUID value1() {
        return getId();
    }

    @Override
    public String value2() {
        return getUsername();
    }

    @Override
    public String value3() {
        return getEmailaddress();
    }

    @Override
    public String value4() {
        return getPassword();
    }

    @Override
    public String value5() {
        return getSalt();
    }

    @Override
    public LocalDateTime value6() {
        return getCreatedon();
    }

    @Override
    public String value7() {
        return getCreatedby();
    }

    @Override
    public LocalDateTime value8() {
        return getLastupdatedon();
    }

    @Override
    public String value9() {
        return getLastupdatedby();
    }

    @Override
    public Integer value10() {
        return getSuperuser();
    }

    // Returns this so calls chain, e.g. record.value2("u").value3("e") sets indexes 1 and 2 and
    // leaves the other eight as they were.
    @Override
    public UserRecord value1(UUID value) {
        setId(value);
        return this;
    }

    @Override
    public UserRecord value2(String value) {
        setUsername(value);
        return this;
    }

    @Override
    public UserRecord value3(String value) {
        setEmailaddress(value);
        return this;
    }

    @Override
    public UserRecord value4(String value) {
        setPassword(value);
        return this;
    }

    @Override
    public UserRecord value5(String value) {
        setSalt(value);
        return this;
    }

    // Nothing in this record fills the created or updated columns automatically; they change only
    // through these setters, the constructors or values.
    @Override
    public UserRecord value6(LocalDateTime value) {
        setCreatedon(value);
        return this;
    }

    @Override
    public UserRecord value7(String value) {
        setCreatedby(value);
        return this;
    }

    @Override
    public UserRecord value8(LocalDateTime value) {
        setLastupdatedon(value);
        return this;
    }

    @Override
    public UserRecord value9(String value) {
        setLastupdatedby(value);
        return this;
    }

    // Returns this for chaining, like the other nine single-value setters.
    @Override
    public UserRecord value10(Integer value) {
        setSuperuser(value);
        return this;
    }

    // Assigns all ten values in index order 0 to 9 through the setters, so every column is marked
    // changed and written on the next store.
    @Override
    public UserRecord values(UUID value1, String value2, String value3, String value4, String value5, LocalDateTime value6, String value7, LocalDateTime value8, String value9, Integer value10) {
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        value5(value5);
        value6(value6);
        value7(value7);
        value8(value8);
        value9(value9);
        value10(value10);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached UserRecord
     */
    public UserRecord() {
        super(User.USER);
    }

    /**
     * Create a detached, initialised UserRecord
     */
    public UserRecord(UUID id, String username, String emailaddress, String password, String salt, LocalDateTime createdon, String createdby, LocalDateTime lastupdatedon, String lastupdatedby, Integer superuser) {
        super(User.USER);

        // Each setter marks its column changed, so right after these ten calls all ten columns
        // count as changed.
        setId(id);
        setUsername(username);
        setEmailaddress(emailaddress);
        setPassword(password);
        setSalt(salt);
        setCreatedon(createdon);
        setCreatedby(createdby);
        setLastupdatedon(lastupdatedon);
        setLastupdatedby(lastupdatedby);
        setSuperuser(superuser);
        // Clears the changed flag only on null values of non-nullable columns; e.g. a null
        // createdon is left out of an insert if CREATEDON is declared NOT NULL, letting the
        // database supply it, and is otherwise written as null.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised UserRecord
     */
    public UserRecord(com.melsalor.fusion.db.tables.pojos.User value) {
        super(User.USER);

        // A null pojo leaves every value null and skips the reset, the same state as the
        // no-argument constructor.
        if (value != null) {
            setId(value.getId());
            setUsername(value.getUsername());
            setEmailaddress(value.getEmailaddress());
            setPassword(value.getPassword());
            setSalt(value.getSalt());
            setCreatedon(value.getCreatedon());
            setCreatedby(value.getCreatedby());
            setLastupdatedon(value.getLastupdatedon());
            setLastupdatedby(value.getLastupdatedby());
            setSuperuser(value.getSuperuser());
            // Runs only after all ten pojo values are copied, so a null pojo getter counts as an
            // unset value for non-nullable columns.
            resetChangedOnNotNull();
        }
    }
}
