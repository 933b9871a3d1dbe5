package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaScheduleRecord;

import java.util.Collection;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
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
 * Table of schedules keyed by a non-null UUID, with a required name of at most 255 characters and
 * an optional description of at most 500.
 */
public class EtaSchedule extends TableImpl<EtaScheduleRecord> {

	/**
	 * A fixed value keeps serialized references readable across builds of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The reference instance of <code>eta_schedule</code>
	 */
	public static final EtaSchedule ETA_SCHEDULE = new EtaSchedule();

	/**
	 * The class holding records for this type
	 */
	@Override
	public Class<EtaScheduleRecord> getRecordType() {
		return EtaScheduleRecord.class;
	}

	/**
	 * The column <code>eta_schedule.ID</code>.
	 */
	public final TableField<EtaScheduleRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

	/**
	 * The column <code>eta_schedule.Name</code>.
	 */
	public final TableField<EtaScheduleRecord, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(255).nullable(false), this, "");

	/**
	 * The column <code>eta_schedule.Description</code>.
	 */
	public final TableField<EtaScheduleRecord, String> DESCRIPTION = createField(DSL.name("Description"), SQLDataType.VARCHAR(500), this, "");

	private EtaSchedule(Name alias, Table<EtaScheduleRecord> aliased) {
		this(alias, aliased, (Field<?>[]) null, null);
	}

	private EtaSchedule(Name alias, Table<EtaScheduleRecord> aliased, Field<?>[] parameters, Condition where) {
		// A non-null condition turns the reference into an inline derived table; null keeps it a
		// plain table.
		super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
	}

	/**
	 * Create an aliased <code>eta_schedule</code> table reference
	 */
	public EtaSchedule(String alias) {
		// Aliases point at ETA_SCHEDULE, so they share its fields and keys under a new name.
		this(DSL.name(alias), ETA_SCHEDULE);
	}

	/**
	 * Create an aliased <code>eta_schedule</code> table reference
	 */
	public EtaSchedule(Name alias) {
		this(alias, ETA_SCHEDULE);
	}

	/**
	 * Create a <code>eta_schedule</code> table reference
	 */
	public EtaSchedule() {
		// Without a base table aliased() is false, which makes this the base reference that the
		// aliases and paths point to.
		this(DSL.name("eta_schedule"), null);
	}

	public <O extends org.jooq.Record> EtaSchedule(Table<O> path, ForeignKey<O, EtaScheduleRecord> childPath, InverseForeignKey<O, EtaScheduleRecord> parentPath) {
		// Used by join paths; the foreign key pair fixes which side of the relation this reference
		// stands for.
		super(path, childPath, parentPath, ETA_SCHEDULE);
	}

	/**
	 * A subtype implementing {@link org.jooq.Path} for simplified path-based joins.
	 */
	public static class EtaSchedulePath extends EtaSchedule implements Path<EtaScheduleRecord> {

		public <O extends org.jooq.Record> EtaSchedulePath(Table<O> path, ForeignKey<O, EtaScheduleRecord> childPath, InverseForeignKey<O, EtaScheduleRecord> parentPath) {
			super(path, childPath, parentPath);
		}
		private EtaSchedulePath(Name alias, Table<EtaScheduleRecord> aliased) {
			super(alias, aliased);
		}

		/**
		 * Keeps the Path subtype, so an aliased path can still be used for path-based joins.
		 */
		@Override
		public EtaSchedulePath as(String alias) {
			return new EtaSchedulePath(DSL.name(alias), this);
		}

		@Override
		public EtaSchedulePath as(Name alias) {
			return new EtaSchedulePath(alias, this);
		}

		@Override
		public EtaSchedulePath as(Table<?> alias) {
			// Only the qualified name of the given table is used; its fields are ignored.
			return new EtaSchedulePath(alias.getQualifiedName(), this);
		}
	}

	@Override
	public Schema getSchema() {
		// An aliased reference reports no schema, so it is addressed by its alias alone; only the
		// unaliased reference belongs to DEFAULT_SCHEMA.
		return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
	}

	@Override
	public UniqueKey<EtaScheduleRecord> getPrimaryKey() {
		return Keys.ETA_SCHEDULE__PK_ETA_SCHEDULE;
	}

	private transient EtaActionItemJooq.EtaActionItemPath _etaActionItem;

	/**
	 * Get the implicit to-many join path to the
	 * <code>eta_action_item</code> table
	 */
	public EtaActionItemJooq.EtaActionItemPath etaActionItem() {
		// The path is built on first call and then reused; the field is transient, so a
		// deserialized instance starts with null and rebuilds it here.
		if (_etaActionItem == null)
			_etaActionItem = new EtaActionItemJooq.EtaActionItemPath(this, null, Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_SCHEDULE.getInverseKey());

		return _etaActionItem;
	}

	private transient EtaSchedulePart.EtaSchedulePartPath _etaSchedulePart;

	/**
	 * Get the implicit to-many join path to the
	 * <code>eta_schedule_part</code> table
	 */
	public EtaSchedulePart.EtaSchedulePartPath etaSchedulePart() {
		if (_etaSchedulePart == null)
			_etaSchedulePart = new EtaSchedulePart.EtaSchedulePartPath(this, null, Keys.ETA_SCHEDULE_PART__FK_ETA_SCHEDULE_PART_PK_ETA_SCHEDULE.getInverseKey());

		return _etaSchedulePart;
	}

	private transient EtaScheduleTrigger.EtaScheduleTriggerPath _etaScheduleTrigger;

	/**
	 * Get the implicit to-many join path to the
	 * <code>eta_schedule_trigger</code> table
	 */
	public EtaScheduleTrigger.EtaScheduleTriggerPath etaScheduleTrigger() {
		if (_etaScheduleTrigger == null)
			_etaScheduleTrigger = new EtaScheduleTrigger.EtaScheduleTriggerPath(this, null, Keys.ETA_SCHEDULE_TRIGGER__FK_ETA_SCHEDULE_TRIGGER_PK_ETA_SCHEDULE.getInverseKey());

		return _etaScheduleTrigger;
	}

	@Override
	public EtaSchedule as(String alias) {
		return new EtaSchedule(DSL.name(alias), this);
	}

	@Override
	public EtaSchedule as(Name alias) {
		return new EtaSchedule(alias, this);
	}

	@Override
	public EtaSchedule as(Table<?> alias) {
		return new EtaSchedule(alias.getQualifiedName(), this);
	}

	/**
	 * Rename this table
	 */
	@Override
	public EtaSchedule rename(String name) {
		// A null base makes the result a new unaliased table under the given name rather than an
		// alias of this one.
		return new EtaSchedule(DSL.name(name), null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public EtaSchedule rename(Name name) {
		return new EtaSchedule(name, null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public EtaSchedule rename(Table<?> name) {
		return new EtaSchedule(name.getQualifiedName(), null);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedule where(Condition condition) {
		// Only an aliased reference is kept as the base of the derived table, so the alias
		// survives the filter; an unaliased one starts fresh from its own name.
		return new EtaSchedule(getQualifiedName(), aliased() ? this : null, null, condition);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedule where(Collection<? extends Condition> conditions) {
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedule where(Condition... conditions) {
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedule where(Field<Boolean> condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public EtaSchedule where(SQL condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public EtaSchedule where(String condition) {
		// The string goes into the query text as is, so values belong in binds rather than in the
		// string.
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public EtaSchedule where(String condition, Object... binds) {
		return where(DSL.condition(condition, binds));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public EtaSchedule where(String condition, QueryPart... parts) {
		return where(DSL.condition(condition, parts));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedule whereExists(Select<?> select) {
		return where(DSL.exists(select));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public EtaSchedule whereNotExists(Select<?> select) {
		return where(DSL.notExists(select));
	}

	@Override
	public Row3<UUID, String, String> fieldsRow() {
		// The raw cast holds only while the table has exactly ID, Name and Description in that
		// order; adding or reordering a column means changing this Row3 type and both mapping
		// methods.
		return (Row3) super.fieldsRow();
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
	 */
	public <U> SelectField<U> mapping(Function3<? super UUID, ? super String, ? super String, ? extends U> from) {
		// The function receives the column values in the order ID, Name, Description.
		return convertFrom(Records.mapping(from));
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Class,
	 * Function)}.
	 */
	public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super String, ? super String, ? extends U> from) {
		return convertFrom(toType, Records.mapping(from));
	}
}
