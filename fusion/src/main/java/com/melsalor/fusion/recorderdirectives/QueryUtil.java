package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.utility.CollectionUtils;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.queryparameters.StructuredParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.QueryPart;
import org.jooq.SortField;
import org.jooq.SortOrder;
import org.jooq.impl.DSL;

public final class QueryUtil {

    private QueryUtil() {
    }

    public static SortField<?> toSortField(StructuredParam sort) {
        // NAME ascending is the fallback when the sort is missing, incomplete or names no known
        // SortParam.
        Field<?> defaultColumn = QueryColumn.fromName(SortName.NAME.name()).getField();

        if (sort == null || sort.name() == null || sort.value() == null) {
            return defaultColumn.asc();
        }

        SortParam param = SortParam.from(sort.name()).orElse(null);
        if (param == null || param.externalName() == null) {
            return defaultColumn.asc();
        }

        Field<?> column = QueryColumn.fromName(param.externalName().name()).getField();
        // Any direction other than "desc" (ignoring case) sorts ascending.
        return SortDirection.DESC.name().equalsIgnoreCase(sort.value()) ? column.desc() : column.asc();
    }

    /**
     * Requires a non-null sort whose name resolves to a SortParam; there is no fallback here.
     */
    public static List<SortField<?>> toReleaseSortFields(StructuredParam sort) {
        SortParam param = SortParam.from(sort.name()).orElse(null);
        Field<?> column = QueryColumn.fromName(param.externalName().name()).getField();
        SortOrder order = SortDirection.DESC.name().equalsIgnoreCase(sort.value()) ? SortOrder.DESC : SortOrder.ASC;
        return getSortableReleaseVersions(column, order);
    }


    /**
     * Values of the same filter name are ORed and different names are ANDed, e.g. status=applied,
     * status=error, isAvailable=true gives (state='success' OR state='error') AND isAvailable='1'.
     */
    public static Condition toFilterWhereClause(List<StructuredParam> filters) {
        if (CollectionUtils.isNullOrEmpty(filters)) {
            return DSL.noCondition();
        }

        Condition finalCondition = DSL.noCondition();
        List<Condition> isAvailableCons = new ArrayList<>();
        List<Condition> statusCons = new ArrayList<>();

        // Only get the conditions and compile them so that similarly named params (i.e. multiple filter.states) are grabbed together
        for (StructuredParam filter : filters) {
            // Every filter is resolved in this first loop, so an invalid one throws before any
            // status condition is built.
            getConditionsFromFilter(filter, isAvailableCons, FilterName.ISAVAILABLE);
        }

        for (StructuredParam filter : filters) {
            getConditionsFromFilter(filter, statusCons, FilterName.STATUS);
        }

        // Create a where clause for each filter name - use the compiled list of similarly named (i.e. multiple filter.state params become one filter condition)
        Condition isAvailableCondition = isAvailableCons.isEmpty() ? DSL.noCondition() : DSL.or(isAvailableCons);
        Condition statusCondition = statusCons.isEmpty() ? DSL.noCondition() : DSL.or(statusCons);

        finalCondition = finalCondition
                .and(isAvailableCondition)
                .and(statusCondition);

        return finalCondition;
    }

    public static Condition toSearchWhereClause(List<StructuredParam> searchTerms) {
        if (CollectionUtils.isNullOrEmpty(searchTerms)) {
            return DSL.noCondition();
        }
        // Only the exact, case-sensitive name "name" is accepted. Empty values are skipped, and
        // several values are ORed as substring matches.
        final String NAME = "name";
        Condition finalCondition = DSL.noCondition();

        List<Condition> searchCons = new ArrayList<>();

        // For search this is only for name and only supports a single criterion.
        // But we'll still process the list of names and merge any that are named the same
        for (StructuredParam searchTerm : searchTerms) {
            if (StringUtils.isEmpty(searchTerm.name()) || !searchTerm.name().equals(NAME)) {
                throw new IllegalArgumentException("Invalid search param: " + searchTerm.name());
            }
            if (!StringUtils.isEmpty(searchTerm.value())) {
                searchCons.add(QueryColumn.fromName(searchTerm.name()).getField().cast(String.class).contains(searchTerm.value()));
            }
        }

        // If the conditions list is empty, it will behave like a noCondition - so we can make sure we have a where clause always
        Condition searchCondition = searchCons.isEmpty() ? DSL.noCondition() : DSL.or(searchCons);

        finalCondition = finalCondition
                .and(searchCondition);

        return finalCondition;
    }

    /**
     * Compares major, then minor, then patch. For example, "2.5.1" against 2.6.0 is less because
     * majors tie and 5 < 6. A column with major 0 maps to Integer.MAX_VALUE, so it is never less.
     */
    public static Condition versionLessThan(Field<String> column, Version comparingVersion) {
        DbVersionParts versionPartFields = getPartFieldsFromVersionColumn(column);

        return DSL.and(
                versionPartFields.major.lt(comparingVersion.getMajor())
                        .or(versionPartFields.major.eq(comparingVersion.getMajor()).and(
                                versionPartFields.minor.lt(comparingVersion.getMinor())))
                        .or(versionPartFields.major.eq(comparingVersion.getMajor()).and(
                                versionPartFields.minor.eq(comparingVersion.getMinor()).and(
                                        versionPartFields.patch.lt(comparingVersion.getPatch()))))
        );
    }

    private static void getConditionsFromFilter(StructuredParam filter, List<Condition> conditions, FilterName filterName) {
        FilterParam param = FilterParam.from(filter.name(), filter.value())
                .orElseThrow(() -> new IllegalArgumentException("Invalid filter param: " + filter.name() + " " + filter.value()));

        // Add the condition to the list if it matches the name - example: add all "status" conditions to one list
        if (param.externalName().equals(filterName)) {
            // The cast to String lets isAvailable be compared with "1"/"0" and state with its
            // stored strings.
            Field<String> field = QueryColumn.fromName(param.externalName().name()).getField().cast(String.class);
            conditions.add(param.internalValue() == null ? field.isNull() : field.eq(param.internalValue()));
        }
    }


    /**
     * All three parts sort in the same direction, so in ascending order a major of 0 sorts after
     * every other major.
     */
    private static List<SortField<?>> getSortableReleaseVersions(Field<?> column, SortOrder order) {
        DbVersionParts versionPartFields = getPartFieldsFromVersionColumn(column);

        if (order.equals(SortOrder.ASC)) {
            return List.of(
                    versionPartFields.major.asc(),
                    versionPartFields.minor.asc(),
                    versionPartFields.patch.asc()
            );
        }

        return List.of(
                versionPartFields.major.desc(),
                versionPartFields.minor.desc(),
                versionPartFields.patch.desc()
        );
    }

    /**
     * Get the major, minor and patch version fields from the version column. To support the DSL.when condition used
     * for sorting (a major version of 0 is treated as the highest), the major version is obtained separately from the
     * minor and patch versions
     */
    private static DbVersionParts getPartFieldsFromVersionColumn(Field<?> column) {
        // This and the next two fields assume "major.minor.patch". For "12.3.4", the first dot is
        // at 3, so major is substr(1, 2) = "12".
        Field<Integer> baseMajor = DSL.field("substr({0}, 1, instr({0}, '.') - 1)", String.class, column).cast(Integer.class);
        Field<Integer> major = DSL.when(baseMajor.eq(0), Integer.MAX_VALUE).otherwise(baseMajor);

        // For "12.3.4", the text after the first dot is "3.4" and its dot is at 2, so minor is
        // substr(4, 1) = "3".
        Field<Integer> minor = DSL.field(
                        "substr({0}, instr({0}, '.') + 1, " +
                                "instr(substr({0}, instr({0}, '.') + 1), '.') - 1)",
                        String.class, column)
                .cast(Integer.class);

        // For "12.3.4", the start is 3 + 2 + 1 = 6, so patch is "4".
        Field<Integer> patch = DSL.field(
                        "substr({0}, instr({0}, '.') + instr(substr({0}, instr({0}, '.') + 1), '.') + 1)",
                        String.class, column)
                .cast(Integer.class);

        return new DbVersionParts(major, minor, patch);
    }

    private record DbVersionParts(Field<Integer> major, Field<Integer> minor, Field<Integer> patch) {
    }
}
