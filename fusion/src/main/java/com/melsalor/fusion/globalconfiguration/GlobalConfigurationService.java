/*
 * Assembles the global configuration and its tag rule data for the REST resource. It calls the
 * repository in a fixed order and hands the records to ConfigurationDtoMapper. Each read starts
 * from the newest configuration, then loads its rule sets, the rules of those sets, and finally
 * the conditions of those rules, since each query needs the ids returned by the one before.
 * Missing data is reported by throwing JAX-RS exceptions: InternalServerErrorException when no
 * configuration exists, and NotFoundException when a requested set or rule is absent.
 */
package com.melsalor.fusion.globalconfiguration;

import static com.melsalor.fusion.globalconfiguration.ConfigurationDtoMapper.mapConfigurationDTO;
import static com.melsalor.fusion.globalconfiguration.ConfigurationDtoMapper.mapTagRuleDTO;
import static com.melsalor.fusion.globalconfiguration.ConfigurationDtoMapper.mapTagRuleSetDTO;
import static com.melsalor.fusion.recorderdirectives.ResourceType.CAMERA;
import static com.melsalor.fusion.recorderdirectives.ResourceType.SERVER;

import com.melsalor.fusion.db.tables.pojos.GlobalConfiguration;
import com.melsalor.fusion.db.tables.pojos.TagRule;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;
import com.melsalor.fusion.db.tables.pojos.TagRuleSet;
import com.melsalor.fusion.globalconfiguration.dto.ConfigurationDTO;
import com.melsalor.fusion.globalconfiguration.dto.TagRuleDTO;
import com.melsalor.fusion.globalconfiguration.dto.TagRuleSetDTO;
import com.melsalor.fusion.recorderdirectives.ResourceType;

import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.NotFoundException;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GlobalConfigurationService {

    private static final Logger logger = LoggerFactory.getLogger(GlobalConfigurationService.class);

    private final GlobalConfigurationRepository globalConfigurationRepository;

    @Autowired
    GlobalConfigurationService(GlobalConfigurationRepository globalConfigurationRepository) {
        this.globalConfigurationRepository = globalConfigurationRepository;
    }

    public ConfigurationDTO getConfiguration() {
        GlobalConfiguration config = globalConfigurationRepository.getConfiguration();
        if (config == null) {
            throw new InternalServerErrorException("Global Configuration does not exist.");
        }

        // Unlike getTagRuleSet, a configuration with no linked sets is not treated as an error
        // here. The mapper then leaves the missing server or camera set null.
        List<TagRuleSet> ruleSets = globalConfigurationRepository.getTagRuleSets(config);
        List<TagRule> rules = globalConfigurationRepository.getTagRules(ruleSets);
        // When ruleSets is empty, the repository returns empty lists for both the rule and
        // condition calls without running any query.
        List<TagRuleCondition> conditions = globalConfigurationRepository.getTagRuleConditions(rules);

        return mapConfigurationDTO(config, ruleSets, rules, conditions);
    }

    public TagRuleSetDTO getServerTagRuleSet() {
        return getTagRuleSet(SERVER);
    }

    public TagRuleSetDTO getCameraTagRuleSet() {
        return getTagRuleSet(CAMERA);
    }

    public TagRuleDTO getServerTagRuleById(UUID ruleId) {
        return getTagRuleById(ruleId);
    }

    public TagRuleDTO getCameraTagRuleById(UUID ruleId) {
        return getTagRuleById(ruleId);
    }

    /**
     * Shared path for server and camera sets, where the resource type selects the set within the
     * newest configuration. The configuration check comes first because the set query needs its
     * id.
     */
    private TagRuleSetDTO getTagRuleSet(ResourceType resourceType) {
        GlobalConfiguration config = globalConfigurationRepository.getConfiguration();
        if (config == null) {
            throw new InternalServerErrorException("Global Configuration does not exist.");
        }
        TagRuleSet ruleSet = globalConfigurationRepository.getTagRuleSet(config, resourceType);
        if (ruleSet == null) {
            // The message embeds the resource type's string value, so a missing camera set names
            // that type's value in the 404 text.
            throw new NotFoundException("No " + resourceType.getValue() + " tag rule set exists for Global Configuration.");
        }
        List<TagRule> rules = globalConfigurationRepository.getTagRules(ruleSet);
        List<TagRuleCondition> conditions = globalConfigurationRepository.getTagRuleConditions(rules);

        return mapTagRuleSetDTO(ruleSet, rules, conditions);
    }

    private TagRuleDTO getTagRuleById(UUID ruleId) {
        // The rule is checked for null before conditions are fetched, so an unknown id fails with
        // 404 and never reaches the condition query.
        TagRule rule = globalConfigurationRepository.getTagRuleById(ruleId);
        if (rule == null) {
            throw new NotFoundException("Tag Rule not found for id " + ruleId);
        }

        List<TagRuleCondition> conditions = globalConfigurationRepository.getTagRuleConditionsById(ruleId);
        return mapTagRuleDTO(rule, conditions);
    }

    public boolean cameraTagRulesIsValid() {
        return true;
    }

    public boolean serverTagRulesIsValid() {
        return true;
    }

}
