/*
 * Checks tag rule requests for a resource type and throws IllegalTagRuleArgumentException at the
 * first broken rule. validateTagRules checks the tag key, then the description, then the
 * conditions. validateTagRuleList first rejects a blank or repeated key in the list, then runs
 * validateTagRules on each rule in list order. Each condition is checked against an
 * attribute-to-operators map read from RecorderDirectivesRepository, and its value against that
 * attribute's regex. A validator regex that will not compile surfaces as
 * InternalServerErrorException rather than a request error.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.ResourceAttribute;
import com.melsalor.fusion.db.tables.pojos.ResourceAttributeOperator;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleConditionDTO;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleDTO;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagArgumentException;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagRuleArgumentException;
import com.melsalor.fusion.utility.CollectionUtils;

import jakarta.ws.rs.InternalServerErrorException;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Will validate requests for tag rule operations
 */
@Component
public class TagRuleValidator {

    private final RecorderDirectivesRepository recorderDirectivesRepository;
    private final TagSupplier tagSupplier;

    @Autowired
    public TagRuleValidator(RecorderDirectivesRepository recorderDirectivesRepository, TagSupplier tagSupplier) {
        this.recorderDirectivesRepository = recorderDirectivesRepository;
        this.tagSupplier = tagSupplier;
    }

    /**
     * Rejects a null or empty condition list before the repository is read, so the attribute
     * lookup only happens for rules that have conditions.
     */
    private void validateTagRuleConditions(ResourceType resourceType, TagRuleDTO tagRule) throws IllegalTagRuleArgumentException, InternalServerErrorException {
        if (CollectionUtils.isNullOrEmpty(tagRule.conditions())) {
            throw new IllegalTagRuleArgumentException(MessageStrings.emptyTagRuleConditionList());
        }
        Map<ResourceAttribute, List<ResourceAttributeOperator>> resourceAttributesMap = getResourceAttributesMapping(resourceType);
        validateTagRuleConditionsAndExpressions(resourceAttributesMap, tagRule);
    }

    /**
     * Wraps TagValidator's format check so callers see only the tag rule exception type. For
     * cameras, a key found among the reserved keys of type "intrinsic" is also refused; other
     * resource types skip that lookup.
     */
    private void validateTagKey(ResourceType resourceType, String tagKey) throws IllegalTagRuleArgumentException {
        try {
            TagValidator.validateTagKey(tagKey);
        } catch (IllegalTagArgumentException e) {
            throw new IllegalTagRuleArgumentException(e.getMessage());
        }
        if(resourceType == ResourceType.CAMERA && tagSupplier.getReservedCameraTagKeys("intrinsic").contains(tagKey)){
            throw new IllegalTagRuleArgumentException(MessageStrings.reservedTagKey(tagKey));
        }
    }

    private void validateTagDescription(String description) throws IllegalTagRuleArgumentException {
        if (StringUtils.isBlank(description)) {
            throw new IllegalTagRuleArgumentException(MessageStrings.invalidTagDescription());
        }
    }

    /**
     * Looks up the highest version recorded for the resource type, then loads that version's
     * attributes with their allowed operators; both reads happen on every validation call.
     */
    private Map<ResourceAttribute, List<ResourceAttributeOperator>> getResourceAttributesMapping(ResourceType resourceType) {
        String maxOrchidVersion = recorderDirectivesRepository.getMaxOrchidVersionForResourceType(resourceType);
        return recorderDirectivesRepository.getResourceAttributes(resourceType, maxOrchidVersion);
    }

    /**
     * Checks the condition count, the expression's presence and each condition's order before
     * passing the order-keyed map to ConditionExpressionValidator, which therefore sees each
     * condition under a unique, non-zero order.
     */
    private static void validateTagRuleConditionsAndExpressions(Map<ResourceAttribute, List<ResourceAttributeOperator>> attributesMap, TagRuleDTO tagRule) throws IllegalTagRuleArgumentException, InternalServerErrorException {

        Map<Integer, TagRuleConditionDTO> conditionMap = new HashMap<>();

        // At most 16 conditions: a rule with 17 fails here before any single condition is looked
        // at.
        if(tagRule.conditions().size() > 16) {
            throw new IllegalTagRuleArgumentException("Too many conditions. Max size: 16; Current size: " + tagRule.conditions().size());
        }

        if(tagRule.conditionExpression() == null) {
            throw new IllegalTagRuleArgumentException("Condition Expression cannot be null");
        }

        for (TagRuleConditionDTO condition : tagRule.conditions()) {

            // Null and zero orders are refused; any other value goes on to be used as the map key.
            if (condition.conditionOrder() == null) {
                throw new IllegalTagRuleArgumentException("Condition Order cannot be null.");
            } else if (condition.conditionOrder() == 0) {
                throw new IllegalTagRuleArgumentException("Condition Order cannot be zero (0).");
            }

            validateCondition(attributesMap, condition);
            // put returns the condition already stored under the same order, so a second condition
            // with order 2 triggers this error; that condition has already passed
            // validateCondition by then.
            if (conditionMap.put(condition.conditionOrder(), condition) != null) {
                throw new IllegalTagRuleArgumentException("ConditionOrder values cannot be duplicated. Duplicated order: " + condition.conditionOrder());
            }
        }

        ConditionExpressionValidator.validateConditionExpression(tagRule.conditionExpression(), conditionMap);
    }

    /**
     * Attribute and operator are checked first because the value check needs the matched
     * attribute's regex.
     */
    private static void validateCondition(Map<ResourceAttribute, List<ResourceAttributeOperator>> attributesMap, TagRuleConditionDTO condition) throws IllegalTagRuleArgumentException, InternalServerErrorException {
        ResourceAttribute resourceAttribute = validateAttributeKeyAndOperator(attributesMap, condition);
        validateValue(resourceAttribute, condition);
    }

    private static ResourceAttribute validateAttributeKeyAndOperator(Map<ResourceAttribute, List<ResourceAttributeOperator>> attributesMap, TagRuleConditionDTO condition) throws IllegalTagRuleArgumentException {
        ResourceAttribute resourceAttribute = getValidResourceAttribute(attributesMap, condition);
        validateConditionOperator(attributesMap, condition, resourceAttribute);
        return resourceAttribute;
    }

    /**
     * Scans the map's keys for one whose attribute key equals the condition's attribute label
     * exactly, case included; no match gives an error that repeats the whole condition.
     */
    private static ResourceAttribute getValidResourceAttribute(Map<ResourceAttribute, List<ResourceAttributeOperator>> attributesMap, TagRuleConditionDTO condition) throws IllegalTagRuleArgumentException {
        String attributeLabel = condition.attribute();
        return attributesMap.keySet()
                .stream()
                .filter(attr -> attr.getAttributekey()
                        .equals(attributeLabel))
                .findAny()
                .orElseThrow(() -> new IllegalTagRuleArgumentException(String.format("Invalid attribute: %s %s", attributeLabel, formatTagRuleConditionExceptionMessage(condition))));
    }

    /**
     * The operator must be listed for the matched attribute; an operator allowed only for some
     * other attribute is still refused.
     */
    private static void validateConditionOperator(Map<ResourceAttribute, List<ResourceAttributeOperator>> attributesMap, TagRuleConditionDTO condition, ResourceAttribute resourceAttribute) throws IllegalTagRuleArgumentException {
        String operatorLabel = condition.operator();
        attributesMap.get(resourceAttribute)
                .stream()
                .filter(rss -> rss.getOperator()
                        .equals(operatorLabel))
                .findAny()
                .orElseThrow(() -> new IllegalTagRuleArgumentException(String.format("Invalid operator: %s %s", operatorLabel, formatTagRuleConditionExceptionMessage(condition))));
    }

    /**
     * A missing value fails for every operator. With operator "regex" the value is accepted
     * unchecked; otherwise the whole value must match the attribute's validator regex.
     */
    private static void validateValue(ResourceAttribute resourceAttribute, TagRuleConditionDTO condition) throws IllegalTagRuleArgumentException, InternalServerErrorException {
        if (condition.value() == null) {
            throw new IllegalTagRuleArgumentException(String.format("Condition value is missing for condition %d", condition.conditionOrder()));
        } else {
            if(condition.operator().equals("regex")) return;
            String valueLabel = condition.value();
            String regex = resourceAttribute.getRegexvalidator();
            try {
                // replace the POSIX [[:alnum:]] class with an equivalent Java character class
                String convertedRegex = regex.replaceAll("\\[\\[:alnum:]]", "[a-zA-Z0-9]");
                // matches() needs the entire value to fit: a validator "[[:alnum:]]+" becomes
                // "[a-zA-Z0-9]+", so "cam01" passes and "cam-01" fails.
                Pattern pattern = Pattern.compile(convertedRegex);
                if(!pattern.matcher(valueLabel).matches()){
                    throw new IllegalTagRuleArgumentException(String.format("Invalid value: %s %s", valueLabel, formatTagRuleConditionExceptionMessage(condition)));
                }
            } catch (PatternSyntaxException ex){
                // The pattern comes from the attribute record rather than from the request, so it
                // is reported as a server error.
                throw new InternalServerErrorException(String.format("Regex Validator: %s could not be compiled", ex.getPattern()));
            }
        }
    }

    /**
     * Shared tail for condition error messages; a null order or value prints as "null".
     */
    private static String formatTagRuleConditionExceptionMessage(TagRuleConditionDTO condition) {
        return String.format("for condition: %d, attribute: %s, operator: %s, value: %s", condition.conditionOrder(), condition.attribute(), condition.operator(), condition.value());
    }

    /**
     * Public entry for one rule; the checks stop at the first failure, so a rule with a bad key
     * never reaches the repository.
     */
    public void validateTagRules(ResourceType resourceType, TagRuleDTO tagRule) {
        validateTagKey(resourceType, tagRule.tagKey());
        validateTagDescription(tagRule.description());
        validateTagRuleConditions(resourceType, tagRule);
    }

    /**
     * A repeated key is caught when its second copy is reached, after the first copy has been
     * fully validated; the error carries the resource type's value and the offending key.
     */
    public void validateTagRuleList(ResourceType resourceType, List<TagRuleDTO> tagRules) {
        Set<String> duplicateTracker = new HashSet<>();
        for (TagRuleDTO tagRuleDTO : tagRules) {
            String tagKey = tagRuleDTO.tagKey();
            if (StringUtils.isBlank(tagKey) || !duplicateTracker.add(tagKey)) {
                throw new IllegalTagRuleArgumentException(MessageStrings.emptyOrDuplicateTagKeyNotAllowed(resourceType, tagKey));
            }
            validateTagRules(resourceType, tagRuleDTO);
        }
    }

    /**
     * Builds localized messages from Messages keys, with MessageFormat filling the numbered
     * placeholders from the arguments.
     */
    final static class MessageStrings {
        public static String emptyTagRuleConditionList() {
            return Messages.getString("recorder.directives.tag.rule.conditions.empty");
        }

        public static String invalidTagKey(String tagKey) {
            return MessageFormat.format(Messages.getString("recorder.directives.tag.rule.invalid.key"), tagKey);
        }

        public static String emptyOrDuplicateTagKeyNotAllowed(ResourceType resourceType, String tagKey) {
            return MessageFormat.format(Messages.getString("recorder.directives.tag.rule.duplicate.key"), resourceType.getValue(), tagKey);
        }

        public static String invalidTagDescription() {
            return Messages.getString("recorder.directives.tag.rule.empty.description");
        }

        public static String reservedTagKey(String tagKey) {
            return MessageFormat.format(Messages.getString("recorder.directives.tag.rule.reserved.key"), tagKey);
        }
    }
}
