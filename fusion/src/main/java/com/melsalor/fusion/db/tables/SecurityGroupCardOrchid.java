/*
 * Describes the link table security_group_card_orchid to jOOQ. Each row pairs a security group
 * card UUID with an orchid UUID, and neither column allows null. The static instance stands for
 * the base table. The as, rename and where methods never change an instance; each returns a new
 * one built by a private constructor. The two foreign keys from Keys feed getReferences and the
 * cached join paths securityGroupCard and orchid, which let a query go from a link row to either
 * parent row.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SecurityGroupCardOrchidRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function2;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row2;
import org.jooq.SQL;
import org.jooq.Schema;
import org.jooq.Select;
import org.jooq.SelectField;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class SecurityGroupCardOrchid extends TableImpl<SecurityGroupCardOrchidRecord> {
  private static final long serialVersionUID = 1L;
  /**
   * Built during class initialisation with no aliased table, so it names the real table. The
   * public alias constructors wrap this instance, so every alias takes its columns and keys from
   * it.
   */
  public static final SecurityGroupCardOrchid SECURITY_GROUP_CARD_ORCHID = new SecurityGroupCardOrchid();
  
  public Class<SecurityGroupCardOrchidRecord> getRecordType() {
    return SecurityGroupCardOrchidRecord.class;
  }

  /**
   * Declaration order fixes column order: SecurityGroupCardID first, then OrchidID. The fieldsRow
   * cast and both mapping methods depend on that order.
   */
  public final TableField<SecurityGroupCardOrchidRecord, UUID> SECURITYGROUPCARDID = createField(DSL.name("SecurityGroupCardID"), SQLDataType.UUID.nullable(false), this, "");

  public final TableField<SecurityGroupCardOrchidRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");

  /**
   * Cached join path, null until securityGroupCard first runs. Because it is transient, it is null
   * again after deserialisation and is rebuilt on the next call.
   */
  private transient SecurityGroupCard.SecurityGroupCardPath _securityGroupCard;

  private transient Orchid.OrchidPath _orchid;

  private SecurityGroupCardOrchid(Name alias, Table<SecurityGroupCardOrchidRecord> aliased) {
    this(alias, aliased, (Field[]) null, (Condition) null);
  }

  /**
   * Every instance passes through this constructor. The schema argument is null because getSchema
   * is overridden below. Parameters are null because the table takes none, and where holds the
   * optional filter set by the where methods.
   */
  private SecurityGroupCardOrchid(Name alias, Table<SecurityGroupCardOrchidRecord> aliased, Field<?>[] parameters, Condition where) {
    super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
  }

  public SecurityGroupCardOrchid(String alias) {
    this(DSL.name(alias), SECURITY_GROUP_CARD_ORCHID);
  }

  public SecurityGroupCardOrchid(Name alias) {
    this(alias, SECURITY_GROUP_CARD_ORCHID);
  }

  /**
   * Base-table constructor: with aliased null, the instance renders as the table name itself
   * rather than as an alias.
   */
  public SecurityGroupCardOrchid() {
    this(DSL.name("security_group_card_orchid"), null);
  }

  /**
   * Builds this table as the target of an implicit join from path. childPath is used when path
   * holds the foreign key that points here. parentPath is used when this table holds the key.
   */
  public <O extends org.jooq.Record> SecurityGroupCardOrchid(Table<O> path,
      ForeignKey<O, SecurityGroupCardOrchidRecord> childPath,
      InverseForeignKey<O, SecurityGroupCardOrchidRecord> parentPath) {
    super(path, childPath, parentPath, SECURITY_GROUP_CARD_ORCHID);
  }

  /**
   * Path variant used when another table navigates to this one. Its as overrides return the Path
   * type, so an aliased path can still take part in implicit joins.
   */
  public static class SecurityGroupCardOrchidPath extends SecurityGroupCardOrchid implements Path<SecurityGroupCardOrchidRecord> {
    public <O extends org.jooq.Record> SecurityGroupCardOrchidPath(Table<O> path,
        ForeignKey<O, SecurityGroupCardOrchidRecord> childPath,
        InverseForeignKey<O, SecurityGroupCardOrchidRecord> parentPath) {
      super(path, childPath, parentPath);
    }

    private SecurityGroupCardOrchidPath(Name alias, Table<SecurityGroupCardOrchidRecord> aliased) {
      super(alias, aliased);
    }

    @Override
    public SecurityGroupCardOrchidPath as(String alias) {
      return new SecurityGroupCardOrchidPath(DSL.name(alias), this);
    }

    @Override
    public SecurityGroupCardOrchidPath as(Name alias) {
      return new SecurityGroupCardOrchidPath(alias, this);
    }

    @Override
    public SecurityGroupCardOrchidPath as(Table<?> alias) {
      return new SecurityGroupCardOrchidPath(alias.getQualifiedName(), this);
    }
  }

  public Schema getSchema() {
    // Only the base table reports DEFAULT_SCHEMA. An aliased copy reports null, so SQL refers to
    // it by the alias alone.
    return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
  }

  public List<ForeignKey<SecurityGroupCardOrchidRecord, ?>> getReferences() {
    // Both outgoing keys, the card key first and then the orchid key. The join-path methods below
    // use the same constants.
    return Arrays.asList(Keys.SECURITY_GROUP_CARD_ORCHID__FK_SECURITY_GROUP_CARD_ORCHID_PK_SECURITY_GROUP_CARD, Keys.SECURITY_GROUP_CARD_ORCHID__FK_SECURITY_GROUP_CARD_ORCHID_PK_ORCHID);
  }

  public SecurityGroupCard.SecurityGroupCardPath securityGroupCard() {
    if (_securityGroupCard == null) {
      // The start table is this instance, so a path taken from an alias joins from that alias. The
      // inverse key is null because navigation runs from child to parent.
      _securityGroupCard = new SecurityGroupCard.SecurityGroupCardPath(this, Keys.SECURITY_GROUP_CARD_ORCHID__FK_SECURITY_GROUP_CARD_ORCHID_PK_SECURITY_GROUP_CARD, null);
    }
    return _securityGroupCard;
  }

  public Orchid.OrchidPath orchid() {
    if (_orchid == null) {
      _orchid = new Orchid.OrchidPath(this, Keys.SECURITY_GROUP_CARD_ORCHID__FK_SECURITY_GROUP_CARD_ORCHID_PK_ORCHID, null);
    }
    return _orchid;
  }

  @Override
  public SecurityGroupCardOrchid as(String alias) {
    // Wraps this instance, so the alias keeps the same columns and keys and only its name changes
    // in SQL.
    return new SecurityGroupCardOrchid(DSL.name(alias), this);
  }

  @Override
  public SecurityGroupCardOrchid as(Name alias) {
    return new SecurityGroupCardOrchid(alias, this);
  }

  @Override
  public SecurityGroupCardOrchid as(Table<?> alias) {
    return new SecurityGroupCardOrchid(alias.getQualifiedName(), this);
  }

  @Override
  public SecurityGroupCardOrchid rename(String name) {
    // Passes no aliased table, so the result is a separate base table under the new name, not an
    // alias of this one.
    return new SecurityGroupCardOrchid(DSL.name(name), null);
  }

  @Override
  public SecurityGroupCardOrchid rename(Name name) {
    return new SecurityGroupCardOrchid(name, null);
  }

  @Override
  public SecurityGroupCardOrchid rename(Table<?> name) {
    return new SecurityGroupCardOrchid(name.getQualifiedName(), null);
  }

  @Override
  public SecurityGroupCardOrchid where(Condition condition) {
    // Attaches the filter to a copy with the same qualified name. An aliased table passes itself
    // so the alias survives. An unaliased one passes null and starts from the base definition.
    return new SecurityGroupCardOrchid(getQualifiedName(), aliased() ? this : null, null, condition);
  }

  @Override
  public SecurityGroupCardOrchid where(Collection<? extends Condition> conditions) {
    // The collection and varargs overloads join their conditions with AND and then reach
    // where(Condition).
    return where(DSL.and(conditions));
  }

  @Override
  public SecurityGroupCardOrchid where(Condition... conditions) {
    return where(DSL.and(conditions));
  }

  @Override
  public SecurityGroupCardOrchid where(Field<Boolean> condition) {
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupCardOrchid where(SQL condition) {
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupCardOrchid where(String condition) {
    // The string is inserted into the SQL as written, so values belong in the binds overload
    // below.
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupCardOrchid where(String condition, Object... binds) {
    return where(DSL.condition(condition, binds));
  }

  @Override
  @PlainSQL
  public SecurityGroupCardOrchid where(String condition, QueryPart... parts) {
    return where(DSL.condition(condition, parts));
  }

  @Override
  public SecurityGroupCardOrchid whereExists(Select<?> select) {
    return where(DSL.exists(select));
  }

  @Override
  public SecurityGroupCardOrchid whereNotExists(Select<?> select) {
    return where(DSL.notExists(select));
  }

  // -------------------------------------------------------------------------
  // Row2 type methods
  // -------------------------------------------------------------------------

  @Override
  public Row2<UUID, UUID> fieldsRow() {
    // The raw cast holds only while exactly two fields are declared, UUID then UUID.
    return (Row2) super.fieldsRow();
  }

  public <U> SelectField<U> mapping(Function2<? super UUID, ? super UUID, ? extends U> from) {
    // Records.mapping spreads each two-column record into the function's arguments. For example,
    // mapping((card, orchid) -> card + "/" + orchid) yields one string per row.
    return convertFrom(Records.mapping(from));
  }

  public <U> SelectField<U> mapping(Class<U> toType,
      Function2<? super UUID, ? super UUID, ? extends U> from) {
    return convertFrom(toType, Records.mapping(from));
  }
}
