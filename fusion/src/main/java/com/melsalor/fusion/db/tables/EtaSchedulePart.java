package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaSchedulePartRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
import org.jooq.Identity;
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
 * Each part belongs to exactly one schedule through the non-null ScheduleId foreign key, has a
 * database-assigned integer ID and a required Calendar text.
 */
public class EtaSchedulePart extends TableImpl<EtaSchedulePartRecord> {

	private static final long serialVersionUID = 1L;

	/**
	 * The reference instance of <code>eta_schedule_part</code>
	 */
	public static final EtaSchedulePart ETA_SCHEDULE_PART = new EtaSchedulePart();

	/**
	 * The class holding records for this type
	 */
	@Override
	public Class<EtaSchedulePartRecord> getRecordType() {
		return EtaSchedulePartRecord.class;
	}

	/**
	 * The column <code>eta_schedule_part.ID</code>.
	 */
	public final TableField<EtaSchedulePartRecord, Integer> ID = createField(DSL.name("ID"), SQLDataType.INTEGER.identity(true), this, "");

	/**
	 * The column <code>eta_schedule_part.Calendar</code>.
	 */
	public final TableField<EtaSchedulePartRecord, String> CALENDAR = createField(DSL.name("Calendar"), SQLDataType.CLOB.nullable(false), this, "");

	/**
	 * The column <code>eta_schedule_part.ScheduleId</code>.
	 */
	public final TableField<EtaSchedulePartRecord, UUID> SCHEDULEID = createField(DSL.name("ScheduleId"), SQLDataType.UUID.nullable(false), this, "");

	private EtaSchedulePart(Name alias, Table<EtaSchedulePartRecord> aliased) {
		this(alias, aliased, (Field<?>[]) null, null);
	}

	private EtaSchedulePart(Name alias, Table<EtaSchedulePartRecord> aliased, Field<?>[] parameters, Condition where) {
		// A non-null condition turns the reference into an inline derived table; null keeps it a
		// plain table.
		super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
	}

	/**
	 * Create an aliased <code>eta_schedule_part</code> table reference
	 */
	public EtaSchedulePart(String alias) {
		// Aliases point at ETA_SCHEDULE_PART, so they share its fields, keys and index under a new
		// name.
		this(DSL.name(alias), ETA_SCHEDULE_PART);
	}

	/**
	 * Create an aliased <code>eta_schedule_part</code> table reference
	 */
	public EtaSchedulePart(Name alias) {
		this(alias, ETA_SCHEDULE_PART);
	}

	/**
	 * Create a <code>eta_schedule_part</code> table reference
	 */
	public EtaSchedulePart() {
		// Without a base table aliased() is false, which makes this the reference that aliases and
		// paths point to.
		this(DSL.name("eta_schedule_part"), null);
	}

	public <O extends org.jooq.Record> EtaSchedulePart(Table<O> path, ForeignKey<O, EtaSchedulePartRecord> childPath, InverseForeignKey<O, EtaSchedulePartRecord> parentPath) {
		super(path, childPath, parentPath, ETA_SCHEDULE_PART);
	}

	/**
	 * A subtype implementing {@link org.jooq.Path} for simplified path-based joins.
	 */
	public static class EtaSchedulePartPath extends EtaSchedulePart implements Path<EtaSchedulePartRecord> {

		public <O extends org.jooq.Record> EtaSchedulePartPath(Table<O> path, ForeignKey<O, EtaSchedulePartRecord> childPath, InverseForeignKey<O, EtaSchedulePartRecord> parentPath) {
			super(path, childPath, parentPath);
		}
		private EtaSchedulePartPath(Name alias, Table<EtaSchedulePartRecord> aliased) {
			super(alias, aliased);
		}

		/**
		 * Keeps the Path subtype, so an aliased path can still be used for path-based joins.
		 */
		@Override
		public EtaSchedulePartPath as(String alias) {
			return new EtaSchedulePartPath(DSL.name(alias), this);
		}

		@Override
		public EtaSchedulePartPath as(Name alias) {
			return new EtaSchedulePartPath(alias, this);
		}

		@Override
		public EtaSchedulePartPath as(Table<?> alias) {
			// Only the qualified name of the given table is used; its fields are ignored.
			return new EtaSchedulePartPath(alias.getQualifiedName(), this);
		}
	}

	@Override
	public Schema getSchema() {
		// An aliased reference has no schema and is addressed by its alias alone.
		return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
	}

	@Override
	public List<Index> getIndexes() {
		// The single index covers ScheduleId, the column used to find the parts of a schedule.
		return Arrays.<Index>asList(Indexes.IDX_ETA_SCHEDULE_PART_SCHEDULEID);
	}

	@Override
	public Identity<EtaSchedulePartRecord, Integer> getIdentity() {
		// Narrowed to Integer because ID is the identity column, so the database supplies it on
		// insert.
		return (Identity<EtaSchedulePartRecord, Integer>) super.getIdentity();
	}

	@Override
	public UniqueKey<EtaSchedulePartRecord> getPrimaryKey() {
		return Keys.ETA_SCHEDULE_PART__PK_ETA_SCHEDULE_PART;
	}

	@Override
	public List<ForeignKey<EtaSchedulePartRecord, ?>> getReferences() {
		// The only outgoing foreign key, from ScheduleId to the schedule's primary key.
		return Arrays.<ForeignKey<EtaSchedulePartRecord, ?>>asList(Keys.ETA_SCHEDULE_PART__FK_ETA_SCHEDULE_PART_PK_ETA_SCHEDULE);
	}

	private transient EtaSchedule.EtaSchedulePath _etaSchedule;

	/**
	 * Get the implicit join path to the <code>eta_schedule</code> table.
	 */
	public EtaSchedule.EtaSchedulePath etaSchedule() {
		// Built on first call and reused; transient, so it is rebuilt after deserialization.
		if (_etaSchedule == null)
			_etaSchedule = new EtaSchedule.EtaSchedulePath(this, Keys.ETA_SCHEDULE_PART__FK_ETA_SCHEDULE_PART_PK_ETA_SCHEDULE, null);

		return _etaSchedule;
	}

	private transient EtaSchedulePartTag.EtaSchedulePartTagPath _etaSchedulePartTag;

	/**
	 * Get the implicit to-many join path to the
	 * <code>eta_schedule_part_tag</code> table
	 */
	public EtaSchedulePartTag.EtaSchedulePartTagPath etaSchedulePartTag() {
		// A null child key plus the inverse key makes this a to-many path from a part to its tags.
		if (_etaSchedulePartTag == null)
			_etaSchedulePartTag = new EtaSchedulePartTag.EtaSchedulePartTagPath(this, null, Keys.ETA_SCHEDULE_PART_TAG__FK_ETA_SCHEDULE_PART_TAG_PK_ETA_SCHEDULE_PART.getInverseKey());

		return _etaSchedulePartTag;
	}

	@Override
	public EtaSchedulePart as(String alias) {
		return new EtaSchedulePart(DSL.name(alias), this);
	}

	@Override
	public EtaSchedulePart as(Name alias) {
		return new EtaSchedulePart(alias, this);
	}

	@Override
	public EtaSchedulePart as(Table<?> alias) {
		return new EtaSchedulePart(alias.getQualifiedName(), this);
	}

	/**
	 * Rename this table
	 */
	@Override
	public EtaSchedulePart rename(String name) {
		// A null base gives a new unaliased table under the given name rather than an alias of
		// this one.
		return new EtaSchedulePart(DSL.name(name), null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public EtaSchedulePart rename(Name name) {
		return new EtaSchedulePart(name, null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public EtaSchedulePart rename(Table<?> name) {
		return new EtaSchedulePart(name.getQualifiedName(), null);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedulePart where(Condition condition) {
		// An aliased reference stays the base so the alias is kept; otherwise the derived table is
		// built from this table's own name.
		return new EtaSchedulePart(getQualifiedName(), aliased() ? this : null, null, condition);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedulePart where(Collection<? extends Condition> conditions) {
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedulePart where(Condition... conditions) {
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedulePart where(Field<Boolean> condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public EtaSchedulePart where(SQL condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public EtaSchedulePart where(String condition) {
		// The string goes into the query text as is, so values belong in binds rather than in the
		// string.
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public EtaSchedulePart where(String condition, Object... binds) {
		return where(DSL.condition(condition, binds));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public EtaSchedulePart where(String condition, QueryPart... parts) {
		return where(DSL.condition(condition, parts));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedulePart whereExists(Select<?> select) {
		return where(DSL.exists(select));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedulePart whereNotExists(Select<?> select) {
		return where(DSL.notExists(select));
	}

	@Override
	public Row3<Integer, String, UUID> fieldsRow() {
		// The raw cast holds only while the columns are ID, Calendar and ScheduleId in that order;
		// a column change must update this Row3 type and both mapping methods.
		return (Row3) super.fieldsRow();
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
	 */
	public <U> SelectField<U> mapping(Function3<? super Integer, ? super String, ? super UUID, ? extends U> from) {
		// The function receives the column values in the order ID, Calendar, ScheduleId.
		return convertFrom(Records.mapping(from));
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Class,
	 * Function)}.
	 */
	public <U> SelectField<U> mapping(Class<U> toType, Function3<? super Integer, ? super String, ? super UUID, ? extends U> from) {
		return convertFrom(toType, Records.mapping(from));
	}
}
