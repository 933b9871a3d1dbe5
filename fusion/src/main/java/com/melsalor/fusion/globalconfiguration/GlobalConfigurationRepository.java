/*
 * Reads the global configuration and its tag rule data through jOOQ. Each method borrows a reader
 * connection from ConnectionPoolManager inside try-with-resources, so the connection is released
 * whether the query returns or throws. The queries form a chain: the newest configuration, then
 * its tag rule sets through the GLOBAL_CONFIGURATION_TAG_RULE_SET link table, then rules by set
 * id, then conditions by rule id. Single-row lookups return null when no row matches, while list
 * lookups return empty lists. Every method borrows its own connection, so the calls in one chain
 * run as separate queries.
 */
package com.melsalor.fusion.globalconfiguration;

import static com.melsalor.fusion.db.tables.GlobalConfigurationTagRuleSet.GLOBAL_CONFIGURATION_TAG_RULE_SET;
import static com.melsalor.fusion.db.tables.TagRule.TAG_RULE;
import static com.melsalor.fusion.db.tables.TagRuleCondition.TAG_RULE_CONDITION;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.Tables;
import com.melsalor.fusion.db.tables.pojos.GlobalConfiguration;
import com.melsalor.fusion.db.tables.pojos.TagRule;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;
import com.melsalor.fusion.db.tables.pojos.TagRuleSet;
import com.melsalor.fusion.recorderdirectives.ResourceType;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.util.List;
import java.util.UUID;

import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring create a new instance for each injection or lookup, and the only
 * state the class keeps is the pool reference.
 */
@Component
@Scope("prototype")
public class GlobalConfigurationRepository {

    private final ConnectionPoolManager connectionPoolManager;

    GlobalConfigurationRepository(ConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    public GlobalConfiguration getConfiguration() {
        // Picks the row with the latest CREATED value. When the table is empty it returns null,
        // because fetchOneInto yields null when no row matches.
        try (final QuietClose<Connection> rc = this.connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(rc.get()))
                    .selectFrom(Tables.GLOBAL_CONFIGURATION)
                    .orderBy(Tables.GLOBAL_CONFIGURATION.CREATED.desc())
                    .limit(1)
                    .fetchOneInto(GlobalConfiguration.class);
        }
    }

    public List<TagRuleSet> getTagRuleSets(GlobalConfiguration config) {
        try (final QuietClose<Connection> rc = this.connectionPoolManager.getReaderConnection()) {
            // Selects only the TAG_RULE_SET columns, so the link table's columns from the join are
            // not mapped into the TagRuleSet POJO.
            return DSL.using(JooqConfigProvider.create(rc.get()))
                    .select(Tables.TAG_RULE_SET.asterisk())
                    .from(Tables.TAG_RULE_SET)
                    .join(GLOBAL_CONFIGURATION_TAG_RULE_SET)
                    .on(Tables.TAG_RULE_SET.ID.eq(GLOBAL_CONFIGURATION_TAG_RULE_SET.TAGRULESETID))
                    .where(GLOBAL_CONFIGURATION_TAG_RULE_SET.GLOBALCONFIGURATIONID.eq(config.getId()))
                    .fetchInto(TagRuleSet.class);
        }
    }

    public TagRuleSet getTagRuleSet(GlobalConfiguration config, ResourceType resourceType) {
        try (final QuietClose<Connection> rc = this.connectionPoolManager.getReaderConnection()) {
            // fetchOneInto throws TooManyRowsException if the configuration links more than one
            // set of this resource type. It returns null when none is linked.
            return DSL.using(JooqConfigProvider.create(rc.get()))
                    .select(Tables.TAG_RULE_SET.asterisk())
                    .from(Tables.TAG_RULE_SET)
                    .join(GLOBAL_CONFIGURATION_TAG_RULE_SET)
                    .on(Tables.TAG_RULE_SET.ID.eq(GLOBAL_CONFIGURATION_TAG_RULE_SET.TAGRULESETID))
                    .where(GLOBAL_CONFIGURATION_TAG_RULE_SET.GLOBALCONFIGURATIONID.eq(config.getId())
                            .and(Tables.TAG_RULE_SET.RESOURCETYPE.eq(resourceType.getValue())))
                    .fetchOneInto(TagRuleSet.class);
        }
    }

    public List<TagRule> getTagRules(List<TagRuleSet> tagRuleSets) {
        // Returning early avoids both borrowing a connection and building an IN clause over an
        // empty list.
        if (tagRuleSets.isEmpty()) {
            return List.of();
        }

        try (final QuietClose<Connection> rc = this.connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(rc.get()))
                    .selectFrom(TAG_RULE)
                    .where(TAG_RULE.TAGRULESETID
                            .in(
                                    tagRuleSets
                                        .stream()
                                        .map(TagRuleSet::getId)
                                        .toList()
                            )
                    )
                    .fetchInto(TagRule.class);
        }
    }

    public List<TagRule> getTagRules(TagRuleSet tagRuleSet) {
        // A null set yields no rules instead of a NullPointerException from getId.
        if (tagRuleSet == null) {
            return List.of();
        }

        try (final QuietClose<Connection> rc = this.connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(rc.get()))
                    .selectFrom(TAG_RULE)
                    .where(TAG_RULE.TAGRULESETID.eq(tagRuleSet.getId()))
                    .fetchInto(TagRule.class);
        }
    }

    public TagRule getTagRuleById(UUID ruleId) {
        try (final QuietClose<Connection> rc = this.connectionPoolManager.getReaderConnection()) {
            // Matches on the ID column alone, whatever set or configuration owns the rule, and
            // returns null when no row has that id.
            return DSL.using(JooqConfigProvider.create(rc.get()))
                    .selectFrom(TAG_RULE)
                    .where(TAG_RULE.ID.eq(ruleId))
                    .fetchOneInto(TagRule.class);
        }
    }

    public List<TagRuleCondition> getTagRuleConditions(List<TagRule> tagRules) {
        // The same early return as for rules: no rules means no query and no borrowed connection.
        if (tagRules.isEmpty()) {
            return List.of();
        }

        try (final QuietClose<Connection> rc = this.connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(rc.get()))
                    .selectFrom(TAG_RULE_CONDITION)
                    .where(TAG_RULE_CONDITION.TAGRULEID
                            .in(
                                    tagRules
                                        .stream()
                                        .map(TagRule::getId)
                                        .toList()
                            )
                    )
                    .fetchInto(TagRuleCondition.class);
        }
    }

    public List<TagRuleCondition> getTagRuleConditionsById(UUID ruleId) {
        try (final QuietClose<Connection> rc = this.connectionPoolManager.getReaderConnection()) {
            // Filters by the given rule id directly instead of by loaded rules, so an unknown id
            // gives an empty list rather than an error.
            return DSL.using(JooqConfigProvider.create(rc.get()))
                    .selectFrom(TAG_RULE_CONDITION)
                    .where(TAG_RULE_CONDITION.TAGRULEID.eq(ruleId))
                    .fetchInto(TagRuleCondition.class);
        }
    }

}
