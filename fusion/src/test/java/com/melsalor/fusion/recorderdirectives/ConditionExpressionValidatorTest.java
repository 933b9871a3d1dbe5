/*
 * Checks ConditionExpressionValidator.validateConditionExpression against maps of numbered
 * conditions. Valid expressions pass without an exception, and each bad one raises
 * IllegalTagRuleArgumentException.
 */
package com.melsalor.fusion.recorderdirectives;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import com.melsalor.fusion.recorderdirectives.dto.TagRuleConditionDTO;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagRuleArgumentException;

/** The condition expression of a tag rule ("1 AND (2 OR 3)") over its numbered conditions. */
class ConditionExpressionValidatorTest {

    /**
     * Builds a map keyed 1..count. Every entry has the same placeholder attribute, operator and
     * value, so only the keys differ between entries.
     */
    private static Map<Integer, TagRuleConditionDTO> conditions(final int count) {
        return IntStream.rangeClosed(1, count).boxed()
            .collect(Collectors.toMap(i -> i, i -> new TagRuleConditionDTO(i, "name", "contains", "x")));
    }

    @Test
    void acceptsEachConditionOnceInOrderWithAndOrAndGroups() {
        assertDoesNotThrow(() -> ConditionExpressionValidator.validateConditionExpression("1", conditions(1)));
        // Operators match whatever their case, since "and" passes. Groups may nest, and a
        // parenthesis may touch a word with no space between them, as the next assertion shows.
        assertDoesNotThrow(() -> ConditionExpressionValidator.validateConditionExpression("1 and (2 OR 3)", conditions(3)));
        assertDoesNotThrow(() -> ConditionExpressionValidator.validateConditionExpression("((1)AND 2) OR 3", conditions(3)));
    }

    @Test
    void refusesBadNumbersAndBadGrammar() {
        // Cases: numbers out of order, repeated, skipped or unknown, a leading zero, a dangling
        // operator, unbalanced or empty groups, two numbers with no operator, unknown or
        // misspelled operators, and "1" alone when two conditions exist. That last case means
        // every condition must be used.
        for (String expression : new String[] {"2 AND 1", "1 AND 1", "1 AND 3", "1 AND 4", "01 AND 2", "1 AND", "(1 AND 2",
            "1 AND 2)", "() 1", "1 2", "1 XOR 2", "1 & 2", "1 AN 2", "1"}) {
            assertThrows(IllegalTagRuleArgumentException.class,
                () -> ConditionExpressionValidator.validateConditionExpression(expression, conditions(expression.equals("1 AND 4") ? 4 : 2)),
                expression);
        }
    }
}
