/*
 * Describes the security_group_card_rule table to jOOQ. Each row pairs a security group card UUID
 * with a rule string declared as VARCHAR(100), and neither column allows null. A single foreign
 * key links the card column to its parent, and securityGroupCard builds a cached implicit-join
 * path over that key. Aliasing, renaming and filtering each return a new instance from the private
 * constructors. The shared static instance therefore stays the plain base table.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SecurityGroupCardRuleRecord;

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

public class SecurityGroupCardRule extends TableImpl<SecurityGroupCardRuleRecord> {
  private static final long serialVersionUID = 1L;
  /**
   * Shared base-table instance. The String and Name constructors use it as the aliased table, so
   * an alias takes its column definitions from here.
   */
  public static final SecurityGroupCardRule SECURITY_GROUP_CARD_RULE = new SecurityGroupCardRule();
  
  public Class<SecurityGroupCardRuleRecord> getRecordType() {
    return SecurityGroupCardRuleRecord.class;
  }

  public final TableField<SecurityGroupCardRuleRecord, UUID> SECURITYGROUPCARDID = createField(DSL.name("SecurityGroupCardID"), SQLDataType.UUID.nullable(false), this, "");

  /**
   * The length and not-null flags describe the column to jOOQ. This class itself checks no values
   * before they reach the database.
   */
  public final TableField<SecurityGroupCardRuleRecord, String> RULE = createField(DSL.name("Rule"), SQLDataType.VARCHAR(100).nullable(false), this, "");

  /**
   * Transient cache for the path to the parent card. It is null until securityGroupCard first
   * runs, and null again after deserialisation.
   */
  private transient SecurityGroupCard.SecurityGroupCardPath _securityGroupCard;

  private SecurityGroupCardRule(Name alias, Table<SecurityGroupCardRuleRecord> aliased) {
    this(alias, aliased, (Field[]) null, (Condition) null);
  }

  /**
   * Shared end point of every private and public constructor. A non-null where limits the rows
   * this table yields wherever it appears in a query.
   */
  private SecurityGroupCardRule(Name alias, Table<SecurityGroupCardRuleRecord> aliased, Field<?>[] parameters, Condition where) {
    super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
  }

  public SecurityGroupCardRule(String alias) {
    this(DSL.name(alias), SECURITY_GROUP_CARD_RULE);
  }

  public SecurityGroupCardRule(Name alias) {
    this(alias, SECURITY_GROUP_CARD_RULE);
  }

  /**
   * Names the real table with no aliased source. SECURITY_GROUP_CARD_RULE is built through this
   * constructor.
   */
  public SecurityGroupCardRule() {
    this(DSL.name("security_group_card_rule"), null);
  }

  /**
   * Join-target constructor. path is the table the join starts from. childPath applies when path
   * references this table, and parentPath when this table references path.
   */
  public <O extends org.jooq.Record> SecurityGroupCardRule(Table<O> path,
      ForeignKey<O, SecurityGroupCardRuleRecord> childPath,
      InverseForeignKey<O, SecurityGroupCardRuleRecord> parentPath) {
    super(path, childPath, parentPath, SECURITY_GROUP_CARD_RULE);
  }

  /**
   * Returned when another table navigates here. Its as overrides keep the Path type after
   * aliasing.
   */
  public static class SecurityGroupCardRulePath extends SecurityGroupCardRule implements Path<SecurityGroupCardRuleRecord> {
    public <O extends org.jooq.Record> SecurityGroupCardRulePath(Table<O> path,
        ForeignKey<O, SecurityGroupCardRuleRecord> childPath,
        InverseForeignKey<O, SecurityGroupCardRuleRecord> parentPath) {
      super(path, childPath, parentPath);
    }

    private SecurityGroupCardRulePath(Name alias, Table<SecurityGroupCardRuleRecord> aliased) {
      super(alias, aliased);
    }

    @Override
    public SecurityGroupCardRulePath as(String alias) {
      return new SecurityGroupCardRulePath(DSL.name(alias), this);
    }

    @Override
    public SecurityGroupCardRulePath as(Name alias) {
      return new SecurityGroupCardRulePath(alias, this);
    }

    @Override
    public SecurityGroupCardRulePath as(Table<?> alias) {
      return new SecurityGroupCardRulePath(alias.getQualifiedName(), this);
    }
  }

  public Schema getSchema() {
    // An aliased copy reports no schema, so SQL refers to it by its alias alone. The base table
    // reports DEFAULT_SCHEMA.
    return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
  }

  public List<ForeignKey<SecurityGroupCardRuleRecord, ?>> getReferences() {
    // Only the card column references another table; the rule column references none.
    return Arrays.asList(Keys.SECURITY_GROUP_CARD_RULE__FK_SECURITY_GROUP_CARD_RULE_PK_SECURITY_GROUP_CARD);
  }

  public SecurityGroupCard.SecurityGroupCardPath securityGroupCard() {
    if (_securityGroupCard == null) {
      // Built once per instance from this table and the card key, with no inverse key, because the
      // join runs from rule row to card.
      _securityGroupCard = new SecurityGroupCard.SecurityGroupCardPath(this, Keys.SECURITY_GROUP_CARD_RULE__FK_SECURITY_GROUP_CARD_RULE_PK_SECURITY_GROUP_CARD, null);
    }
    return _securityGroupCard;
  }

  @Override
  public SecurityGroupCardRule as(String alias) {
    // Aliases wrap this instance, so fields resolved through the alias carry the alias name in
    // SQL.
    return new SecurityGroupCardRule(DSL.name(alias), this);
  }

  @Override
  public SecurityGroupCardRule as(Name alias) {
    return new SecurityGroupCardRule(alias, this);
  }

  @Override
  public SecurityGroupCardRule as(Table<?> alias) {
    return new SecurityGroupCardRule(alias.getQualifiedName(), this);
  }

  @Override
  public SecurityGroupCardRule rename(String name) {
    // No aliased table is passed, so this produces a new base table under another name rather than
    // an alias.
    return new SecurityGroupCardRule(DSL.name(name), null);
  }

  @Override
  public SecurityGroupCardRule rename(Name name) {
    return new SecurityGroupCardRule(name, null);
  }

  @Override
  public SecurityGroupCardRule rename(Table<?> name) {
    return new SecurityGroupCardRule(name.getQualifiedName(), null);
  }

  @Override
  public SecurityGroupCardRule where(Condition condition) {
    // The copy keeps the qualified name. Only an aliased table passes itself along, so the alias
    // is kept.
    return new SecurityGroupCardRule(getQualifiedName(), aliased() ? this : null, null, condition);
  }

  @Override
  public SecurityGroupCardRule where(Collection<? extends Condition> conditions) {
    // An empty collection gives DSL.and no conditions, so no filter is applied.
    return where(DSL.and(conditions));
  }

  @Override
  public SecurityGroupCardRule where(Condition... conditions) {
    return where(DSL.and(conditions));
  }

  @Override
  public SecurityGroupCardRule where(Field<Boolean> condition) {
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupCardRule where(SQL condition) {
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupCardRule where(String condition) {
    // The text is placed into the SQL unchanged. Use the binds or parts overloads to pass values.
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupCardRule where(String condition, Object... binds) {
    return where(DSL.condition(condition, binds));
  }

  @Override
  @PlainSQL
  public SecurityGroupCardRule where(String condition, QueryPart... parts) {
    return where(DSL.condition(condition, parts));
  }

  @Override
  public SecurityGroupCardRule whereExists(Select<?> select) {
    // Keeps this table's rows only when the subquery returns at least one row. whereNotExists
    // below keeps rows only when it returns none.
    return where(DSL.exists(select));
  }

  @Override
  public SecurityGroupCardRule whereNotExists(Select<?> select) {
    return where(DSL.notExists(select));
  }

  // -------------------------------------------------------------------------
  // Row2 type methods
  // -------------------------------------------------------------------------

  @Override
  public Row2<UUID, String> fieldsRow() {
    // The cast depends on exactly two declared fields in the order UUID, String.
    return (Row2) super.fieldsRow();
  }

  public <U> SelectField<U> mapping(Function2<? super UUID, ? super String, ? extends U> from) {
    return convertFrom(Records.mapping(from));
  }

  /**
   * The toType argument fixes the field's result type. For example, mapping(String.class, (card,
   * rule) -> rule) gives a String field holding each rule.
   */
  public <U> SelectField<U> mapping(Class<U> toType,
      Function2<? super UUID, ? super String, ? extends U> from) {
    return convertFrom(toType, Records.mapping(from));
  }
}
