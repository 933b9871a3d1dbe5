/*
 * Describes to jOOQ a database view with one row per user, camera and permission rule the user
 * holds, so queries can select from it with typed columns. Its SQL first collects each user's
 * security groups. A group counts if the user is a member, if it is linked to the subject whose
 * AuthID is the user's ID, or if one of the user's groups is a member of it. It then expands each
 * group's cards into cameras (listed cameras, listed orchids or all orchids) and into rules, where
 * 'all' stands for the five named rules. Every constructor, as, rename and where call ends in the
 * four-argument private constructor, and aliases point back to the shared CAMERA_ACCESS_VIEW.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.tables.records.CameraAccessViewRecord;

import java.util.Collection;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Function5;
import org.jooq.Name;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row5;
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

/**
 * This View will output a row for every camera that a user has access to.
 */
public class CameraAccessView extends TableImpl<CameraAccessViewRecord> {

    /**
     * Fixed serialization version, so a serialized table reference stays readable while the class
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>camera_access_view</code>
     */
    public static final CameraAccessView CAMERA_ACCESS_VIEW = new CameraAccessView();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<CameraAccessViewRecord> getRecordType() {
        // jOOQ creates an instance of this record class for each fetched row, so it must match the
        // TableImpl type argument.
        return CameraAccessViewRecord.class;
    }

    /**
     * The column <code>camera_access_view.UserID</code>.
     */
    public final TableField<CameraAccessViewRecord, String> USERID = createField(DSL.name("UserID"), SQLDataType.VARCHAR(36), this, "");

    /**
     * The column <code>camera_access_view.CameraUUID</code>.
     */
    public final TableField<CameraAccessViewRecord, UUID> CAMERAUUID = createField(DSL.name("CameraUUID"), SQLDataType.UUID, this, "");

    /**
     * The column <code>camera_access_view.CameraID</code>.
     */
    public final TableField<CameraAccessViewRecord, Integer> CAMERAID = createField(DSL.name("CameraID"), SQLDataType.INTEGER, this, "");

    /**
     * The column <code>camera_access_view.OrchidID</code>.
     */
    public final TableField<CameraAccessViewRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID, this, "");

    /**
     * The column <code>camera_access_view.Rule</code>.
     */
    public final TableField<CameraAccessViewRecord, String> RULE = createField(DSL.name("Rule"), SQLDataType.VARCHAR(15), this, "");

    /**
     * Used by aliases, renames and the public constructors: it passes no table parameters and no
     * filter, so the reference covers the whole view.
     */
    private CameraAccessView(Name alias, Table<CameraAccessViewRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    /**
     * Every instance is built here. The schema argument is null because getSchema supplies the
     * schema. The comment is empty. TableOptions.view marks the object as a view and keeps its
     * defining SQL. A non-null where turns the reference into an inline derived table filtered by
     * that condition.
     */
    private CameraAccessView(Name alias, Table<CameraAccessViewRecord> aliased, Field<?>[] parameters, Condition where) {
        // min(GrantAccess) is taken over rows that share group, user, orchid, camera and rule, so
        // inside one group a revoke outweighs a grant. Example: group G has card 1 granting camera
        // C 'live' (GrantAccess 1) and card 2 revoking it (0). Both rows get 0, and the final
        // WHERE drops them unless SubAdmin = 1, which only MANAGER orchid management cards set. A
        // grant of C 'live' from group H sits in its own partition and survives. DISTINCT
        // collapses repeats from several groups or cards. Through the LEFT JOINs, orchids with no
        // cameras still yield rows with null camera columns.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.view("    CREATE VIEW camera_access_view (\n"
                + "    UserID,\n"
                + "    CameraUUID,\n"
                + "    CameraID,\n"
                + "    OrchidID,\n"
                + "    Rule) AS\n"
                + "\n"
                + "    WITH RECURSIVE\n"
                + "\n"
                + "    /* All of the valid Security Group Card Rules. This is used to expand 'all' rules. */\n"
                + "    all_rules(Rule) AS (\n"
                + "        SELECT 'live'\n"
                + "        UNION\n"
                + "        SELECT 'playback'\n"
                + "        UNION\n"
                + "        SELECT 'export'\n"
                + "        UNION\n"
                + "        SELECT 'ptz'\n"
                + "        UNION\n"
                + "        SELECT 'talk'\n"
                + "    ),\n"
                + "\n"
                + "    /*\n"
                + "     * All security group related cards with their rules expanded.\n"
                + "     * The UNION ensures no duplicates.\n"
                + "    */\n"
                + "    security_group_card_rule_expanded(SecurityGroupCardID, Rule) AS (\n"
                + "        SELECT SecurityGroupCardID,\n"
                + "               Rule\n"
                + "        FROM   security_group_card_rule\n"
                + "        WHERE  security_group_card_rule.Rule != 'all'\n"
                + "        UNION\n"
                + "        SELECT security_group_card_rule.SecurityGroupCardID,\n"
                + "               all_rules.Rule\n"
                + "        FROM   security_group_card_rule\n"
                + "        JOIN   all_rules\n"
                + "        ON     security_group_card_rule.Rule = 'all'\n"
                + "        UNION\n"
                + "        SELECT orchid_management_security_group_card.ID,\n"
                + "               all_rules.Rule\n"
                + "        FROM   orchid_management_security_group_card\n"
                + "        JOIN   all_rules\n"
                + "        ON     orchid_management_security_group_card.ManagementType = 'MANAGER'\n"
                + "    ),\n"
                + "\n"
                + "    /* Security Group IDs associated with User IDs\n"
                + "     * For Fusion users, their UserID originates from security_group_member_user.MemberUserID column.\n"
                + "     * For external users, their UserID originates from subject.AuthID column.\n"
                + "    */\n"
                + "    security_group_ids_for_user(SecurityGroupID, UserID) AS (\n"
                + "        SELECT security_group_member_user.SecurityGroupID,\n"
                + "               security_group_member_user.MemberUserID AS UserID\n"
                + "        FROM   security_group_member_user\n"
                + "        UNION\n"
                + "        SELECT external_subject_security_group.SecurityGroupID,\n"
                + "               subject.AuthID AS UserID\n"
                + "        FROM   subject\n"
                + "        JOIN   external_subject_security_group\n"
                + "        ON     subject.SubjectID = external_subject_security_group.SubjectID\n"
                + "    ),\n"
                + "\n"
                + "    /* Security Groups directly associated with a user. */\n"
                + "    direct_security_groups_for_user(ID, Admin, Name, UserID) AS (\n"
                + "        SELECT security_group.ID,\n"
                + "               security_group.Admin,\n"
                + "               security_group.Name,\n"
                + "               security_group_ids_for_user.UserID\n"
                + "        FROM   security_group_ids_for_user\n"
                + "        JOIN   security_group\n"
                + "        ON     security_group_ids_for_user.SecurityGroupID = security_group.ID\n"
                + "    ),\n"
                + "\n"
                + "    /* All Security Groups (directly and indirectly) associated with a user */\n"
                + "    security_groups_for_user(ID, Admin, Name, UserID) AS (\n"
                + "        /* initial-select gets the Security Groups directly associated with a user. */\n"
                + "        SELECT ID,\n"
                + "               Admin,\n"
                + "               Name,\n"
                + "               UserID\n"
                + "        FROM   direct_security_groups_for_user\n"
                + "        /* Note that the UNION operator prevents duplicate rows from getting added to the internal\n"
                + "         * recursive queue and prevents an infinite recursion case. e.g. Security Group A is a\n"
                + "         * member of Security Group B, and Security Group B is a member of Security Group A.\n"
                + "        */\n"
                + "        UNION\n"
                + "        /* recursive-select - For each entry provided by the internal recursive queue, generate all of its member groups */\n"
                + "        SELECT security_group.ID,\n"
                + "               security_group.Admin,\n"
                + "               security_group.Name,\n"
                + "               security_groups_for_user.UserID\n"
                + "        FROM   security_groups_for_user\n"
                + "        JOIN   security_group_member_group\n"
                + "        ON     security_group_member_group.MemberSecurityGroupID = security_groups_for_user.ID\n"
                + "        JOIN   security_group\n"
                + "        ON     security_group.ID = security_group_member_group.SecurityGroupID\n"
                + "    ),\n"
                + "\n"
                + "    /* All Cards (Grant and Revoke) for all Security Groups associated with a user */\n"
                + "    cards_for_user(ID, SecurityGroupID, UserID, GrantAccess, AllOrchids, SubAdmin) AS (\n"
                + "        SELECT security_group_card.ID,\n"
                + "               security_group_card.SecurityGroupID,\n"
                + "               security_groups_for_user.UserID,\n"
                + "               security_group_card.GrantAccess,\n"
                + "               AllOrchids,\n"
                + "               0\n"
                + "        FROM   security_groups_for_user\n"
                + "        JOIN   security_group_card\n"
                + "        ON     security_group_card.SecurityGroupID = security_groups_for_user.ID\n"
                + "        UNION\n"
                + "        SELECT orchid_management_security_group_card.ID,\n"
                + "               orchid_management_security_group_card.SecurityGroupID,\n"
                + "               security_groups_for_user.UserID,\n"
                + "               1,\n"
                + "               orchid_management_security_group_card.AllOrchids,\n"
                + "               1\n"
                + "        FROM   orchid_management_security_group_card\n"
                + "        JOIN   security_groups_for_user\n"
                + "        ON     orchid_management_security_group_card.SecurityGroupID = security_groups_for_user.ID\n"
                + "        AND    orchid_management_security_group_card.ManagementType = 'MANAGER'\n"
                + "    ),\n"
                + "\n"
                + "    /* All Cards (Grant and Revoke) associated with a user with expanded AllOrchids */\n"
                + "    cards_for_user_expanded(ID, SecurityGroupID, UserID, GrantAccess, SubAdmin, OrchidID, CameraUUID, CameraID) AS (\n"
                + "        SELECT cards_for_user.ID,\n"
                + "               cards_for_user.SecurityGroupID,\n"
                + "               cards_for_user.UserID,\n"
                + "               cards_for_user.GrantAccess,\n"
                + "               cards_for_user.SubAdmin,\n"
                + "               orchid.ID,\n"
                + "               camera.ID AS CameraUUID,\n"
                + "               camera.CameraID AS CameraID\n"
                + "        FROM   cards_for_user\n"
                + "        JOIN   orchid\n"
                + "        ON     cards_for_user.AllOrchids = 1\n"
                + "        LEFT\n"
                + "        JOIN   camera\n"
                + "        ON     orchid.ID = camera.OrchidID\n"
                + "    ),\n"
                + "\n"
                + "    /* All Cards (Grant and Revoke) associated with a user plus expanded cameras and orchids */\n"
                + "    cards_for_user_explicit_cameras(ID, SecurityGroupId, UserID, GrantAccess, SubAdmin, OrchidID, CameraUUID, CameraID) AS (\n"
                + "        /* Expand the card for cameras directly referenced. */\n"
                + "        SELECT cards_for_user.ID,\n"
                + "               cards_for_user.SecurityGroupID,\n"
                + "               cards_for_user.UserID,\n"
                + "               cards_for_user.GrantAccess,\n"
                + "               cards_for_user.SubAdmin,\n"
                + "               security_group_card_camera.OrchidID,\n"
                + "               security_group_card_camera.CameraID AS CameraUUID,\n"
                + "               camera.CameraID AS CameraID\n"
                + "        FROM   cards_for_user\n"
                + "        JOIN   security_group_card_camera\n"
                + "        ON     security_group_card_camera.SecurityGroupCardID = cards_for_user.ID\n"
                + "        LEFT\n"
                + "        JOIN   camera on camera.ID = security_group_card_camera.CameraID\n"
                + "        UNION\n"
                + "        /* Expand the card for orchids referenced. */\n"
                + "        SELECT cards_for_user.ID,\n"
                + "               cards_for_user.SecurityGroupID,\n"
                + "               cards_for_user.UserID,\n"
                + "               cards_for_user.GrantAccess,\n"
                + "               cards_for_user.SubAdmin,\n"
                + "               security_group_card_orchid.OrchidID,\n"
                + "               camera.ID AS CameraUUID,\n"
                + "               camera.CameraID AS CameraID\n"
                + "        FROM   cards_for_user\n"
                + "        JOIN   security_group_card_orchid\n"
                + "        ON     security_group_card_orchid.SecurityGroupCardID = cards_for_user.ID\n"
                + "        LEFT\n"
                + "        JOIN   camera\n"
                + "        ON     camera.OrchidID = security_group_card_orchid.OrchidID\n"
                + "        UNION\n"
                + "        /* Expand the management cards */\n"
                + "        SELECT cards_for_user.ID,\n"
                + "               cards_for_user.SecurityGroupID,\n"
                + "               cards_for_user.UserID,\n"
                + "               cards_for_user.GrantAccess,\n"
                + "               cards_for_user.SubAdmin,\n"
                + "               orchid_management_security_group_card_orchid.OrchidID,\n"
                + "               camera.ID AS CameraUUID,\n"
                + "               camera.CameraID AS CameraID\n"
                + "        FROM   cards_for_user\n"
                + "        JOIN   orchid_management_security_group_card_orchid\n"
                + "        ON     orchid_management_security_group_card_orchid.CardID = cards_for_user.ID\n"
                + "        LEFT\n"
                + "        JOIN   camera\n"
                + "        ON     camera.OrchidID = orchid_management_security_group_card_orchid.OrchidID\n"
                + "    ),\n"
                + "\n"
                + "    /* All Granted and Revoked Cameras for users */\n"
                + "    granted_and_revoked_cameras_for_user(SecurityGroupCardID, SecurityGroupID, UserID, OrchidID, CameraUUID, CameraID, GrantAccess, SubAdmin) AS (\n"
                + "        SELECT ID,\n"
                + "               SecurityGroupID,\n"
                + "               UserID,\n"
                + "               OrchidID,\n"
                + "               CameraUUID,\n"
                + "               CameraID,\n"
                + "               GrantAccess,\n"
                + "               SubAdmin\n"
                + "        FROM   cards_for_user_expanded\n"
                + "        UNION\n"
                + "        SELECT ID,\n"
                + "               SecurityGroupID,\n"
                + "               UserID,\n"
                + "               OrchidID,\n"
                + "               CameraUUID,\n"
                + "               CameraID,\n"
                + "               GrantAccess,\n"
                + "               SubAdmin\n"
                + "        FROM   cards_for_user_explicit_cameras\n"
                + "    ),\n"
                + "\n"
                + "    /* Granted and Revoked - Security Groups with Rules and UserIDs */\n"
                + "    granted_revoke_joined(SecurityGroupID, UserID, OrchidID, CameraUUID, CameraID, Rule, GrantAccess, SubAdmin) AS (\n"
                + "        SELECT granted_and_revoked_cameras_for_user.SecurityGroupID,\n"
                + "               UserID,\n"
                + "               OrchidID,\n"
                + "               CameraUUID,\n"
                + "               CameraID,\n"
                + "               Rule,\n"
                + "               GrantAccess,\n"
                + "               SubAdmin\n"
                + "        FROM   granted_and_revoked_cameras_for_user\n"
                + "        JOIN   security_group_card_rule_expanded\n"
                + "        ON     security_group_card_rule_expanded.SecurityGroupCardID = granted_and_revoked_cameras_for_user.SecurityGroupCardID\n"
                + "    ),\n"
                + "\n"
                + "    /* All Cameras a user has access to.\n"
                + "     * Note: Using PARTITION BY here provides far better performance than using GROUP BY.\n"
                + "    */\n"
                + "    user_camera_access(SecurityGroupID, UserID, OrchidID, CameraUUID, CameraID, Rule, GrantAccess, SubAdmin) AS (\n"
                + "        SELECT SecurityGroupID,\n"
                + "               UserID,\n"
                + "               OrchidID,\n"
                + "               CameraUUID,\n"
                + "               CameraID,\n"
                + "               Rule,\n"
                + "               min(GrantAccess) OVER (\n"
                + "                   PARTITION BY SecurityGroupID, UserID, OrchidID, CameraUUID, CameraID, Rule\n"
                + "                   ROWS BETWEEN UNBOUNDED PRECEDING AND UNBOUNDED FOLLOWING\n"
                + "               ) AS GrantAccess,\n"
                + "               SubAdmin\n"
                + "        FROM granted_revoke_joined\n"
                + "    )\n"
                + "SELECT DISTINCT\n"
                + "        UserID, CameraUUID, CameraID, OrchidID, Rule\n"
                + "FROM    user_camera_access\n"
                + "WHERE   GrantAccess != 0 OR SubAdmin = 1\n"), where);
    }

    /**
     * Create an aliased <code>camera_access_view</code> table reference
     */
    public CameraAccessView(String alias) {
        // Aliases the shared unaliased reference, so the alias keeps the view definition and its
        // five columns while queries refer to it by the given name.
        this(DSL.name(alias), CAMERA_ACCESS_VIEW);
    }

    /**
     * Create an aliased <code>camera_access_view</code> table reference
     */
    public CameraAccessView(Name alias) {
        // Same as the String form, but the Name is used as given, so it may already be qualified.
        this(alias, CAMERA_ACCESS_VIEW);
    }

    /**
     * Create a <code>camera_access_view</code> table reference
     */
    public CameraAccessView() {
        // Builds the unaliased reference under the view's own name; CAMERA_ACCESS_VIEW is created
        // through this constructor. With no aliased source, aliased() is false and getSchema
        // returns the default schema.
        this(DSL.name("camera_access_view"), null);
    }

    @Override
    public Schema getSchema() {
        // An alias has no schema, so it is not schema-qualified when rendered; only the unaliased
        // view belongs to DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public CameraAccessView as(String alias) {
        // Each call returns a new instance that aliases this one and leaves the receiver
        // unchanged, so the shared static reference can be aliased freely.
        return new CameraAccessView(DSL.name(alias), this);
    }

    @Override
    public CameraAccessView as(Name alias) {
        // Name variant of the same aliasing; the name is used without wrapping.
        return new CameraAccessView(alias, this);
    }

    @Override
    public CameraAccessView as(Table<?> alias) {
        // Only the other table's qualified name is taken; its columns and record type play no
        // part.
        return new CameraAccessView(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraAccessView rename(String name) {
        // A null aliased source gives a plain view reference under the new name rather than an
        // alias, so getSchema returns the default schema for it.
        return new CameraAccessView(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraAccessView rename(Name name) {
        // Name variant of the same rename, again with no aliased source.
        return new CameraAccessView(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraAccessView rename(Table<?> name) {
        // Only the given table's qualified name is used as the new name.
        return new CameraAccessView(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccessView where(Condition condition) {
        // Keeps this reference's name. When this is an alias, this instance stays the aliased
        // source, so the alias survives in the derived table; an unaliased view stays unaliased.
        // The condition is stored in the new instance, and the receiver is not changed.
        return new CameraAccessView(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccessView where(Collection<? extends Condition> conditions) {
        // Joins all conditions in the collection with AND into one condition and passes it to the
        // single-condition form.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccessView where(Condition... conditions) {
        // Varargs form of the same AND combination.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccessView where(Field<Boolean> condition) {
        // Wraps a boolean column or expression as a condition that holds where its value is true.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraAccessView where(SQL condition) {
        // The SQL text is placed into the query as written; jOOQ does not parse or check it here.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraAccessView where(String condition) {
        // String form of the same plain SQL condition, inserted verbatim.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraAccessView where(String condition, Object... binds) {
        // Each bind value fills the next "?" placeholder in the text, in order, and is sent as a
        // bind parameter.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraAccessView where(String condition, QueryPart... parts) {
        // Each query part is rendered into the text at its numbered placeholder, such as {0} for
        // the first part.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccessView whereExists(Select<?> select) {
        // Keeps a row only when the subquery returns at least one row. To filter row by row, the
        // subquery must refer to this view's columns; an uncorrelated one keeps either all rows or
        // none.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccessView whereNotExists(Select<?> select) {
        // Opposite of whereExists: keeps a row only when the subquery returns no rows for it.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<String, UUID, Integer, UUID, String> fieldsRow() {
        // Unchecked raw cast. It holds because the columns are declared in the order UserID,
        // CameraUUID, CameraID, OrchidID, Rule, matching the Row5 type arguments. Reordering or
        // adding fields without updating this signature would break the typing at run time.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super String, ? super UUID, ? super Integer, ? super UUID, ? super String, ? extends U> from) {
        // Records.mapping adapts the five-argument function into a record mapper that receives the
        // column values in fieldsRow order, for example (user, cameraUuid, cameraId, orchidId,
        // rule) -> a caller's object. Selecting the returned field then yields one U per row.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super String, ? super UUID, ? super Integer, ? super UUID, ? super String, ? extends U> from) {
        // Same as the other mapping, but with the target class passed explicitly, so jOOQ knows
        // the result type at run time, where the generic U alone is erased.
        return convertFrom(toType, Records.mapping(from));
    }
}
