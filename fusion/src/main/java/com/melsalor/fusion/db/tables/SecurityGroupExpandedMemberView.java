/*
 * Describes the view security_group_expanded_member_view to jOOQ. Its view text unions two
 * branches. Internal members come from security_group_member_user, and external subjects come from
 * external_subject_security_group. Both branches are matched on NestedSecurityGroupID of
 * security_group_expanded_view and reported under that row's SecurityGroupID too. No column is
 * marked not-null, and no keys or join paths are declared. As with the tables, as, rename and
 * where each return a new instance instead of changing the shared static one.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.tables.records.SecurityGroupExpandedMemberViewRecord;

import java.util.Collection;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Function4;
import org.jooq.Name;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row4;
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

public class SecurityGroupExpandedMemberView extends TableImpl<SecurityGroupExpandedMemberViewRecord> {
  private static final long serialVersionUID = 1L;
  public static final SecurityGroupExpandedMemberView SECURITY_GROUP_EXPANDED_MEMBER_VIEW = new SecurityGroupExpandedMemberView();
  
  public Class<SecurityGroupExpandedMemberViewRecord> getRecordType() {
    return SecurityGroupExpandedMemberViewRecord.class;
  }

  /**
   * None of the four columns uses nullable(false), so jOOQ treats every view column as possibly
   * null.
   */
  public final TableField<SecurityGroupExpandedMemberViewRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID, this, "");

  public final TableField<SecurityGroupExpandedMemberViewRecord, UUID> NESTEDSECURITYGROUPID = createField(DSL.name("NestedSecurityGroupID"), SQLDataType.UUID, this, "");

  /**
   * The first branch fills this with security_group_member_user.MemberUserID, the second with
   * subject.SubjectID. One column therefore carries both kinds of ID.
   */
  public final TableField<SecurityGroupExpandedMemberViewRecord, UUID> MEMBERUSERID = createField(DSL.name("MemberUserID"), SQLDataType.UUID, this, "");

  /**
   * Built as provider, colon, ID. In the first branch, a missing subject row or null AuthProvider
   * falls back to 'fusion', giving fusion:<MemberUserID>. The second branch has no fallback, so
   * under standard || rules a null AuthProvider or AuthID makes the whole value null.
   */
  public final TableField<SecurityGroupExpandedMemberViewRecord, String> COMPOSITEID = createField(DSL.name("CompositeID"), SQLDataType.VARCHAR, this, "");

  private SecurityGroupExpandedMemberView(Name alias, Table<SecurityGroupExpandedMemberViewRecord> aliased) {
    this(alias, aliased, (Field[]) null, (Condition) null);
  }

  private SecurityGroupExpandedMemberView(Name alias, Table<SecurityGroupExpandedMemberViewRecord> aliased, Field<?>[] parameters, Condition where) {
    // The view text is stored in TableOptions.view, while queries reference the view by name.
    // UNION, not UNION ALL, removes duplicate rows. A member found with the same four values in
    // either or both branches appears once.
    super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.view("    CREATE VIEW security_group_expanded_member_view AS\n\n    /* Grab all the Internal Users within every Security Group. */\n    SELECT security_group_expanded_view.SecurityGroupID,\n           security_group_expanded_view.NestedSecurityGroupID,\n           security_group_member_user.MemberUserID,\n           IFNULL(subject.AuthProvider, 'fusion') || ':' || security_group_member_user.MemberUserID AS CompositeID\n     FROM  security_group_expanded_view\n     JOIN  security_group_member_user\n       ON  security_group_member_user.SecurityGroupID = security_group_expanded_view.NestedSecurityGroupID\nLEFT JOIN  subject\n       ON  subject.AuthID = security_group_member_user.MemberUserID\n\n    /* Combine the Internal & External Users within every Security Group. */\n    UNION\n\n    /* Grab all the External users within every Security Group. */\n    SELECT security_group_expanded_view.SecurityGroupID,\n           security_group_expanded_view.NestedSecurityGroupID,\n           subject.SubjectID AS MemberUserID,\n           subject.AuthProvider || ':' || subject.AuthID AS CompositeID\n    FROM   security_group_expanded_view\n    JOIN   external_subject_security_group\n      ON   security_group_expanded_view.NestedSecurityGroupID = external_subject_security_group.SecurityGroupID\n    JOIN   subject\n      ON   subject.SubjectID = external_subject_security_group.SubjectID\n"), where);
  }

  public SecurityGroupExpandedMemberView(String alias) {
    this(DSL.name(alias), SECURITY_GROUP_EXPANDED_MEMBER_VIEW);
  }

  public SecurityGroupExpandedMemberView(Name alias) {
    this(alias, SECURITY_GROUP_EXPANDED_MEMBER_VIEW);
  }

  /**
   * Base view constructor. SECURITY_GROUP_EXPANDED_MEMBER_VIEW is built this way, with no aliased
   * source.
   */
  public SecurityGroupExpandedMemberView() {
    this(DSL.name("security_group_expanded_member_view"), null);
  }

  public Schema getSchema() {
    // Aliases report no schema, so they are referenced by alias name only.
    return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
  }

  @Override
  public SecurityGroupExpandedMemberView as(String alias) {
    // Wraps this instance, so the aliased view keeps all four column definitions.
    return new SecurityGroupExpandedMemberView(DSL.name(alias), this);
  }

  @Override
  public SecurityGroupExpandedMemberView as(Name alias) {
    return new SecurityGroupExpandedMemberView(alias, this);
  }

  @Override
  public SecurityGroupExpandedMemberView as(Table<?> alias) {
    return new SecurityGroupExpandedMemberView(alias.getQualifiedName(), this);
  }

  @Override
  public SecurityGroupExpandedMemberView rename(String name) {
    // Passes a null aliased table, so the result is treated as a view of that name, not as an
    // alias.
    return new SecurityGroupExpandedMemberView(DSL.name(name), null);
  }

  @Override
  public SecurityGroupExpandedMemberView rename(Name name) {
    return new SecurityGroupExpandedMemberView(name, null);
  }

  @Override
  public SecurityGroupExpandedMemberView rename(Table<?> name) {
    return new SecurityGroupExpandedMemberView(name.getQualifiedName(), null);
  }

  @Override
  public SecurityGroupExpandedMemberView where(Condition condition) {
    // The filter goes on a copy under the same qualified name. An aliased view passes itself so
    // its alias is kept.
    return new SecurityGroupExpandedMemberView(getQualifiedName(), aliased() ? this : null, null, condition);
  }

  @Override
  public SecurityGroupExpandedMemberView where(Collection<? extends Condition> conditions) {
    return where(DSL.and(conditions));
  }

  @Override
  public SecurityGroupExpandedMemberView where(Condition... conditions) {
    // Several conditions are joined with AND before reaching where(Condition).
    return where(DSL.and(conditions));
  }

  @Override
  public SecurityGroupExpandedMemberView where(Field<Boolean> condition) {
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupExpandedMemberView where(SQL condition) {
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupExpandedMemberView where(String condition) {
    // The condition string enters the SQL as written.
    return where(DSL.condition(condition));
  }

  @Override
  @PlainSQL
  public SecurityGroupExpandedMemberView where(String condition, Object... binds) {
    return where(DSL.condition(condition, binds));
  }

  @Override
  @PlainSQL
  public SecurityGroupExpandedMemberView where(String condition, QueryPart... parts) {
    return where(DSL.condition(condition, parts));
  }

  @Override
  public SecurityGroupExpandedMemberView whereExists(Select<?> select) {
    // Keeps view rows only when the subquery returns a row.
    return where(DSL.exists(select));
  }

  @Override
  public SecurityGroupExpandedMemberView whereNotExists(Select<?> select) {
    // Keeps view rows only when the subquery returns no row.
    return where(DSL.notExists(select));
  }

  // -------------------------------------------------------------------------
  // Row4 type methods
  // -------------------------------------------------------------------------

  @Override
  public Row4<UUID, UUID, UUID, String> fieldsRow() {
    // The cast holds while four fields are declared, in the order UUID, UUID, UUID, String.
    return (Row4) super.fieldsRow();
  }

  public <U> SelectField<U> mapping(Function4<? super UUID, ? super UUID, ? super UUID, ? super String, ? extends U> from) {
    // Each row's four columns become the function's four arguments. For example, (group, nested,
    // user, composite) -> composite yields the CompositeID of each row.
    return convertFrom(Records.mapping(from));
  }

  public <U> SelectField<U> mapping(Class<U> toType,
      Function4<? super UUID, ? super UUID, ? super UUID, ? super String, ? extends U> from) {
    return convertFrom(toType, Records.mapping(from));
  }
}
