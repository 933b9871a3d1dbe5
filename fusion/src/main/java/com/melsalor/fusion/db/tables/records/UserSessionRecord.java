/*
 * Typed jOOQ record for one row of the USER_SESSION table, holding a UUID id, a LocalDateTime
 * expiration and a String user id at positions 0, 1 and 2. The named getters and setters read and
 * write those positions. The Record3 field, component and value accessors all route through the
 * named getters and setters, so moving a column means changing every group together.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.UserSession;

public class UserSessionRecord extends org.jooq.impl.UpdatableRecordImpl<UserSessionRecord> implements org.jooq.Record3<java.util.UUID, java.time.LocalDateTime, java.lang.String> {
  private static final long serialVersionUID = 1L;

  /**
   * Index 0 here must match field1() and the first type argument of Record3; set also marks the
   * field as changed for a later store.
   */
  public void setId(java.util.UUID value) {
    set(0, value);
  }

  public java.util.UUID getId() {
    return (java.util.UUID) get(0);
  }

  public void setExpiration(java.time.LocalDateTime value) {
    set(1, value);
  }

  public java.time.LocalDateTime getExpiration() {
    return (java.time.LocalDateTime) get(1);
  }

  public void setUserid(java.lang.String value) {
    set(2, value);
  }

  public java.lang.String getUserid() {
    return (java.lang.String) get(2);
  }

  @Override
  public org.jooq.Record1<java.util.UUID> key() {
    // Unchecked cast of the inherited key to a single-column UUID record.
    return (org.jooq.Record1) super.key();
  }

  @Override
  public org.jooq.Row3<java.util.UUID, java.time.LocalDateTime, java.lang.String> fieldsRow() {
    return (org.jooq.Row3) super.fieldsRow();
  }

  @Override
  public org.jooq.Row3<java.util.UUID, java.time.LocalDateTime, java.lang.String> valuesRow() {
    return (org.jooq.Row3) super.valuesRow();
  }

  public org.jooq.Field<java.util.UUID> field1() {
    return UserSession.USER_SESSION.ID;
  }

  public org.jooq.Field<java.time.LocalDateTime> field2() {
    return UserSession.USER_SESSION.EXPIRATION;
  }

  public org.jooq.Field<java.lang.String> field3() {
    return UserSession.USER_SESSION.USERID;
  }

  @Override
  public java.util.UUID component1() {
    return getId();
  }

  @Override
  public java.time.LocalDateTime component2() {
    return getExpiration();
  }

  @Override
  public java.lang.String component3() {
    return getUserid();
  }

  @Override
  public java.util.UUID value1() {
    return getId();
  }

  @Override
  public java.time.LocalDateTime value2() {
    return getExpiration();
  }

  @Override
  public java.lang.String value3() {
    return getUserid();
  }

  @Override
  public UserSessionRecord value1(java.util.UUID value) {
    setId(value);
    return this;
  }

  @Override
  public UserSessionRecord value2(java.time.LocalDateTime value) {
    setExpiration(value);
    return this;
  }

  @Override
  public UserSessionRecord value3(java.lang.String value) {
    setUserid(value);
    return this;
  }

  @Override
  public UserSessionRecord values(java.util.UUID value1, java.time.LocalDateTime value2, java.lang.String value3) {
    value1(value1);
    value2(value2);
    value3(value3);
    return this;
  }

  public UserSessionRecord() {
    super(UserSession.USER_SESSION);
  }

  public UserSessionRecord(
      java.util.UUID id,
      java.time.LocalDateTime expiration,
      java.lang.String userid
  ) {
    super(UserSession.USER_SESSION);

    setId(id);
    setExpiration(expiration);
    setUserid(userid);
    // Called after all three setters so it sees their values and adjusts the changed flags they
    // set; calling it earlier would leave those flags as the setters left them.
    resetChangedOnNotNull();
  }

  public UserSessionRecord(com.melsalor.fusion.db.tables.pojos.UserSession value) {
    super(UserSession.USER_SESSION);

    // A null POJO gives an empty record bound to USER_SESSION with every field null, rather than
    // an exception.
    if (value != null) {
      setId(value.getId());
      setExpiration(value.getExpiration());
      setUserid(value.getUserid());
      resetChangedOnNotNull();
    }
  }
}
