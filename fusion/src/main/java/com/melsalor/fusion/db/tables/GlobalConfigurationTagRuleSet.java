/*
 * Describes the global_configuration_tag_rule_set table to jOOQ. Each row pairs a TagRuleSet with
 * a GlobalConfiguration through two non-null UUID columns, next to the row's own ID. The class
 * keeps the pattern of the other tables: a shared reference instance, aliasing through as() and
 * the String or Name constructors, renaming into fresh unaliased tables, and key and index lookups
 * drawn from Keys and Indexes. Its two foreign keys are exposed through tagRuleSet() and
 * globalConfiguration(), each of which builds its path table lazily and caches it, so a query on
 * the join table can reach both sides.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.GlobalConfigurationTagRuleSetRecord;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Records;
import org.jooq.Row3;
import org.jooq.Schema;
import org.jooq.SelectField;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * Join table to associate a Tag Rule Set Definition to a Global Configuration Definition.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class GlobalConfigurationTagRuleSet extends TableImpl<GlobalConfigurationTagRuleSetRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>global_configuration_tag_rule_set</code>
     */
    public static final GlobalConfigurationTagRuleSet GLOBAL_CONFIGURATION_TAG_RULE_SET = new GlobalConfigurationTagRuleSet();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<GlobalConfigurationTagRuleSetRecord> getRecordType() {
        return GlobalConfigurationTagRuleSetRecord.class;
    }

    /**
     * The column <code>global_configuration_tag_rule_set.ID</code>.
     */
    public final TableField<GlobalConfigurationTagRuleSetRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>global_configuration_tag_rule_set.TagRuleSetId</code>.
     */
    public final TableField<GlobalConfigurationTagRuleSetRecord, UUID> TAGRULESETID = createField(DSL.name("TagRuleSetId"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>global_configuration_tag_rule_set.GlobalConfigurationId</code>.
     */
    public final TableField<GlobalConfigurationTagRuleSetRecord, UUID> GLOBALCONFIGURATIONID = createField(DSL.name("GlobalConfigurationId"), SQLDataType.UUID.nullable(false), this, "");

    // Holds the path built by tagRuleSet(). It is transient, so after deserialization it is null
    // and is rebuilt on the next call.
    private transient TagRuleSet _tagRuleSet;
    // Holds the path built by globalConfiguration(), filled lazily in the same way.
    private transient GlobalConfiguration _globalConfiguration;

    private GlobalConfigurationTagRuleSet(Name alias, Table<GlobalConfigurationTagRuleSetRecord> aliased) {
        this(alias, aliased, null);
    }

    private GlobalConfigurationTagRuleSet(Name alias, Table<GlobalConfigurationTagRuleSetRecord> aliased, Field<?>[] parameters) {
        // The schema is passed as null because getSchema() decides it per instance from aliased().
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>global_configuration_tag_rule_set</code> table
     * reference
     */
    public GlobalConfigurationTagRuleSet(String alias) {
        // Aliases wrap the shared reference instance, which gives them the base columns and empty
        // path caches of their own.
        this(DSL.name(alias), GLOBAL_CONFIGURATION_TAG_RULE_SET);
    }

    /**
     * Create an aliased <code>global_configuration_tag_rule_set</code> table
     * reference
     */
    public GlobalConfigurationTagRuleSet(Name alias) {
        this(alias, GLOBAL_CONFIGURATION_TAG_RULE_SET);
    }

    /**
     * Create a <code>global_configuration_tag_rule_set</code> table reference
     */
    public GlobalConfigurationTagRuleSet() {
        // A null aliased table gives the base table named global_configuration_tag_rule_set, the
        // form GLOBAL_CONFIGURATION_TAG_RULE_SET uses.
        this(DSL.name("global_configuration_tag_rule_set"), null);
    }

    // Path constructor: it represents this table reached from child through key, with columns
    // taken from the reference instance.
    public <O extends org.jooq.Record> GlobalConfigurationTagRuleSet(Table<O> child, ForeignKey<O, GlobalConfigurationTagRuleSetRecord> key) {
        super(child, key, GLOBAL_CONFIGURATION_TAG_RULE_SET);
    }

    @Override
    public Schema getSchema() {
        // Aliases report no schema and are not qualified with DefaultSchema; the base and renamed
        // tables report it.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // One index is listed for each of the two link columns, both defined in Indexes.
        return Arrays.<Index>asList(Indexes.GLOBAL_CONFIGURATION_TAG_RULE_SET_GLOBALCONFIGURATIONID_IDX, Indexes.GLOBAL_CONFIGURATION_TAG_RULE_SET_TAGRULESETID_IDX);
    }

    @Override
    public UniqueKey<GlobalConfigurationTagRuleSetRecord> getPrimaryKey() {
        return Keys.GLOBAL_CONFIGURATION_TAG_RULE_SET__PK_GLOBAL_CONFIGURATION_TAG_RULE_SET;
    }

    @Override
    public List<ForeignKey<GlobalConfigurationTagRuleSetRecord, ?>> getReferences() {
        // These are the same two keys followed by tagRuleSet() and globalConfiguration(), so the
        // declared references match the path methods.
        return Arrays.asList(Keys.GLOBAL_CONFIGURATION_TAG_RULE_SET__FK_GLOBAL_CONFIGURATION_TAG_RULE_SET_PK_TAG_RULE_SET, Keys.GLOBAL_CONFIGURATION_TAG_RULE_SET__FK_GLOBAL_CONFIGURATION_TAG_RULE_SET_PK_GLOBAL_CONFIGURATION);
    }

    // Returns a table for the TagRuleSet row named by TagRuleSetId, usable as a join path. Because
    // the column is not nullable, every row names one.
    public TagRuleSet tagRuleSet() {
        // The path is built once per instance and reused. It is built from this, so an alias
        // yields a path that starts at the alias.
        if (_tagRuleSet == null)
            _tagRuleSet = new TagRuleSet(this, Keys.GLOBAL_CONFIGURATION_TAG_RULE_SET__FK_GLOBAL_CONFIGURATION_TAG_RULE_SET_PK_TAG_RULE_SET);

        return _tagRuleSet;
    }

    // Uses the same lazy pattern for the GlobalConfiguration side of the pair, through the key on
    // GlobalConfigurationId.
    public GlobalConfiguration globalConfiguration() {
        if (_globalConfiguration == null)
            _globalConfiguration = new GlobalConfiguration(this, Keys.GLOBAL_CONFIGURATION_TAG_RULE_SET__FK_GLOBAL_CONFIGURATION_TAG_RULE_SET_PK_GLOBAL_CONFIGURATION);

        return _globalConfiguration;
    }

    @Override
    public GlobalConfigurationTagRuleSet as(String alias) {
        // Wraps this instance, so the alias gets its own, initially empty, path caches.
        return new GlobalConfigurationTagRuleSet(DSL.name(alias), this);
    }

    @Override
    public GlobalConfigurationTagRuleSet as(Name alias) {
        return new GlobalConfigurationTagRuleSet(alias, this);
    }

    @Override
    public GlobalConfigurationTagRuleSet as(Table<?> alias) {
        return new GlobalConfigurationTagRuleSet(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfigurationTagRuleSet rename(String name) {
        // Gives an unaliased table under the new name, with fresh path caches and DefaultSchema
        // still reported.
        return new GlobalConfigurationTagRuleSet(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfigurationTagRuleSet rename(Name name) {
        return new GlobalConfigurationTagRuleSet(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfigurationTagRuleSet rename(Table<?> name) {
        return new GlobalConfigurationTagRuleSet(name.getQualifiedName(), null);
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, UUID, UUID> fieldsRow() {
        // The cast holds for the declaration order ID, TagRuleSetId, GlobalConfigurationId, which
        // are all UUIDs, so a swap in that order would still compile while passing the values in
        // the wrong places.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // The function receives ID, TagRuleSetId and GlobalConfigurationId in that order; for
        // example, (id, ruleSet, cfg) -> ruleSet yields the rule set each row links.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Works as above, with toType naming the result class of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
