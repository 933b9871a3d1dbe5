/*
 * Describes the tag_rule_set table to jOOQ: three typed columns, its keys, one index, and
 * navigation paths to the two child tables that reference it. The static TAG_RULE_SET instance is
 * the unaliased base table. The as, rename and where methods each build a new TagRuleSet and leave
 * the receiver unchanged. The path accessors build their child paths lazily from the inverse of
 * each child's foreign key and cache them per instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.RecorderDirectivesTagRuleSet.RecorderDirectivesTagRuleSetPath;
import com.melsalor.fusion.db.tables.TagRule.TagRulePath;
import com.melsalor.fusion.db.tables.records.TagRuleSetRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row3;
import org.jooq.SQL;
import org.jooq.Schema;
import org.jooq.Select;
import org.jooq.SelectField;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * JOOQ Tag RuleSet table fusion database
 */
@SuppressWarnings({"unchecked", "rawtypes" })
public class TagRuleSet extends TableImpl<TagRuleSetRecord> {

	private static final long serialVersionUID = 1L;

	// object instance
	public static final TagRuleSet TAG_RULE_SET = new TagRuleSet();

	// jOOQ uses this class when it turns fetched rows into typed records for this table.
	@Override
	public Class<TagRuleSetRecord> getRecordType() {
		return TagRuleSetRecord.class;
	}

	public final TableField<TagRuleSetRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");
	// Inserts that omit Revision get the literal 1; DSL.raw puts that text into the default clause
	// as written, not as a bind value.
	public final TableField<TagRuleSetRecord, Integer> REVISION = createField(DSL.name("Revision"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("1"), SQLDataType.INTEGER)), this, "");
	public final TableField<TagRuleSetRecord, String> RESOURCETYPE = createField(DSL.name("ResourceType"), SQLDataType.VARCHAR(128).nullable(false), this, "");

	// Cached join paths, filled on the first call to the matching accessor. transient keeps them
	// out of serialization, so they are null after deserializing and are rebuilt on demand.
	private transient RecorderDirectivesTagRuleSetPath _recorderDirectivesTagRuleSet;
	private transient TagRulePath _tagRule;

	private TagRuleSet(Name alias, Table<TagRuleSetRecord> aliased) {
		this(alias, aliased, (Field<?>[])null, null);
	}

	// Every named or aliased construction ends here, with a null schema, an empty comment, and
	// where, when given, attached to the new table.
	private TagRuleSet(Name alias, Table<TagRuleSetRecord> aliased, Field<?>[] parameters, Condition where) {
		super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
	}

	public TagRuleSet(String alias) {
		this(DSL.name(alias), TAG_RULE_SET);
	}

	public TagRuleSet(Name alias) {
		this(alias, TAG_RULE_SET);
	}

	// Builds the base table named tag_rule_set with nothing aliased. It must not refer to
	// TAG_RULE_SET, because this constructor is what initializes that field.
	public TagRuleSet() {
		this(DSL.name("tag_rule_set"), null);
	}

	// childPath is set when path is a child table holding the foreign key. parentPath, an inverse
	// key, is set when path is the parent, as in tagRule below.
	public <O extends org.jooq.Record> TagRuleSet(Table<O> path, ForeignKey<O, TagRuleSetRecord> childPath, InverseForeignKey<O, TagRuleSetRecord> parentPath) {
		super(path, childPath, parentPath, TAG_RULE_SET);
	}

	// The same table as a Path, so it can be used for implicit joins; its as overloads return
	// TagRuleSetPath, so an aliased path is still a path.
	public static class TagRuleSetPath extends TagRuleSet implements Path<TagRuleSetRecord> {

		public <O extends org.jooq.Record> TagRuleSetPath(Table<O> path, ForeignKey<O, TagRuleSetRecord> childPath, InverseForeignKey<O, TagRuleSetRecord> parentPath) {
			super(path, childPath, parentPath);
		}

		private TagRuleSetPath(Name alias, Table<TagRuleSetRecord> aliased) {
			super(alias, aliased);
		}

		@Override
		public TagRuleSetPath as(String alias) {
			return new TagRuleSetPath(DSL.name(alias), this);
		}

		@Override
		public TagRuleSetPath as(Name alias) {
			return new TagRuleSetPath(alias, this);
		}

		@Override
		public TagRuleSetPath as(Table<?> alias) {
			return new TagRuleSetPath(alias.getQualifiedName(), this);
		}
	}

	@Override
	public Schema getSchema() {
		// An aliased instance renders under its alias alone, so it reports no schema; the base
		// table belongs to DefaultSchema.
		return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
	}

	@Override
	public List<Index> getIndexes() {
		return Arrays.asList(Indexes.TAG_RULE_SET_REVISION_IDX);
	}

	@Override
	public UniqueKey<TagRuleSetRecord> getPrimaryKey() {
		return Keys.TAG_RULE_SET__PK_TAG_RULE_SET;
	}

	@Override
	public List<UniqueKey<TagRuleSetRecord>> getUniqueKeys() {
		return Arrays.asList(Keys.TAG_RULE_SET__UK_TAG_RULE_SET_17398079);
	}

	// The null childPath and the inverse key mark navigation from this parent table down to its
	// RecorderDirectivesTagRuleSet rows. The path is made once and reused on later calls.
	public RecorderDirectivesTagRuleSetPath recorderDirectivesTagRuleSet() {
		if (_recorderDirectivesTagRuleSet == null)
			_recorderDirectivesTagRuleSet = new RecorderDirectivesTagRuleSetPath(this, null, Keys.RECORDER_DIRECTIVES_TAG_RULE_SET__FK_RECORDER_DIRECTIVES_TAG_RULE_SET_PK_TAG_RULE_SET.getInverseKey());

		return _recorderDirectivesTagRuleSet;
	}

	// Works as recorderDirectivesTagRuleSet does, using the inverse of the foreign key from
	// TagRule to this table.
	public TagRulePath tagRule() {
		if (_tagRule == null)
			_tagRule = new TagRulePath(this, null, Keys.TAG_RULE__FK_TAG_RULE_PK_TAG_RULE_SET.getInverseKey());

		return _tagRule;
	}

	@Override
	public TagRuleSet as(String alias) {
		return new TagRuleSet(DSL.name(alias), this);
	}

	@Override
	public TagRuleSet as(Name alias) {
		return new TagRuleSet(alias, this);
	}

	@Override
	public TagRuleSet as(Table<?> alias) {
		return new TagRuleSet(alias.getQualifiedName(), this);
	}

	@Override
	public TagRuleSet rename(String name) {
		// Unlike as, this passes null for the aliased table, so the result is a new base table
		// under the given name rather than an alias of this one.
		return new TagRuleSet(DSL.name(name), null);
	}

	@Override
	public TagRuleSet rename(Name name) {
		return new TagRuleSet(name, null);
	}

	@Override
	public TagRuleSet rename(Table<?> name) {
		return new TagRuleSet(name.getQualifiedName(), null);
	}

	@Override
	public TagRuleSet where(Condition condition) {
		// Keeps the current name. An aliased receiver becomes the aliased table of the result, and
		// an unaliased receiver gives a base table. Parameters are dropped, and condition fills
		// the new table's where slot.
		return new TagRuleSet(getQualifiedName(), aliased() ? this : null, null, condition);
	}

	@Override
	public TagRuleSet where(Collection<? extends Condition> conditions) {
		return where(DSL.and(conditions));
	}

	@Override
	public TagRuleSet where(Condition... conditions) {
		return where(DSL.and(conditions));
	}

	@Override
	public TagRuleSet where(Field<Boolean> condition) {
		return where(DSL.condition(condition));
	}

	@Override
	@PlainSQL
	public TagRuleSet where(SQL condition) {
		// These plain SQL overloads put the text into the query unescaped. The binds form binds
		// its values to ? placeholders, and the parts form substitutes query parts for {0}, {1}
		// and so on.
		return where(DSL.condition(condition));
	}

	@Override
	@PlainSQL
	public TagRuleSet where(String condition) {
		return where(DSL.condition(condition));
	}

	@Override
	@PlainSQL
	public TagRuleSet where(String condition, Object... binds) {
		return where(DSL.condition(condition, binds));
	}

	@Override
	@PlainSQL
	public TagRuleSet where(String condition, QueryPart... parts) {
		return where(DSL.condition(condition, parts));
	}

	@Override
	public TagRuleSet whereExists(Select<?> select) {
		return where(DSL.exists(select));
	}

	@Override
	public TagRuleSet whereNotExists(Select<?> select) {
		return where(DSL.notExists(select));
	}

	// Row3 type methods
	@Override
	public Row3<UUID, Integer, String> fieldsRow() {
		// The raw cast relies on the table declaring exactly ID, REVISION and RESOURCETYPE, in
		// that order; adding or reordering a field means changing Row3 and the types here.
		return (Row3) super.fieldsRow();
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
	 */
	public <U> SelectField<U> mapping(Function3<? super UUID, ? super Integer, ? super String, ? extends U> from) {
		// Records.mapping spreads each row's three values into from as arguments, in column order,
		// so from receives (UUID, Integer, String).
		return convertFrom(Records.mapping(from));
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Class,
	 * Function)}.
	 */
	public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super Integer, ? super String, ? extends U> from) {
		return convertFrom(toType, Records.mapping(from));
	}
}
