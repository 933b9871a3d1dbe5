/*
 * Checks a boolean condition expression such as "1 AND (2 OR 3)" against a map keyed by condition
 * order, and throws IllegalTagRuleArgumentException at the first problem found.
 * validateConditionExpression runs three passes in a fixed order. tokenize splits the text into
 * tokens and requires each number to be a known key that is not repeated and is exactly one more
 * than the number before it. parse then checks the alternation of operands and operators and the
 * parenthesis balance. Finally, every key in the map must appear in the expression. All methods
 * are static and keep no state between calls.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.recorderdirectives.dto.TagRuleConditionDTO;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagRuleArgumentException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ConditionExpressionValidator {
    private enum TokenType {
        NUMBER, AND, OR, LPAREN, RPAREN
    }

    /**
     * For NUMBER tokens the value is the raw digit text, which validateConditionOrderSet parses
     * again; for the other token types it is the fixed symbol text.
     */
    private record Token(TokenType type, String value) {
    }

    /**
     * Syntax errors from parse take priority over the coverage check, because parse runs first. An
     * empty input produces no tokens and fails in parse with the "ends unexpectedly" message.
     */
    public static void validateConditionExpression(String input, Map<Integer, TagRuleConditionDTO> conditionOrderMap) {
        List<Token> tokens = tokenize(input, conditionOrderMap);
        parse(tokens);
        validateConditionOrderSet(tokens, conditionOrderMap);
    }

    /**
     * tokenize has already made sure that every number is a key. This pass checks the other
     * direction. For example, keys {1,2,3} with the expression "1 AND 2" throw, listing [3] as
     * unused.
     */
    private static void validateConditionOrderSet(List<Token> tokens, Map<Integer, TagRuleConditionDTO> conditionOrderMap) {
        List<Integer> expressionNumbers = tokens.stream()
                .filter(t -> t.type == TokenType.NUMBER)
                .map(t -> Integer.parseInt(t.value))
                .toList();

        Set<Integer> conditionNumbers = conditionOrderMap.keySet();
        List<Integer> unusedConditionOrders = conditionNumbers.stream()
                .filter(i -> !expressionNumbers.contains(i))
                .toList();

        if (!unusedConditionOrders.isEmpty()) {
            throw new IllegalTagRuleArgumentException("All conditions must be used in the Expression. Unused condition order values: " + unusedConditionOrders);
        }
    }

    private static List<Token> tokenize(String input, Map<Integer, TagRuleConditionDTO> conditionOrderMap) {
        // Upper-casing makes "and" and "or" match in any case. Tokens need no spaces between them,
        // so "1AND2" is read as three tokens.
        input = input.toUpperCase();
        Set<Integer> numberTrackingSet = new HashSet<>();
        // Because this starts at 0, the first number must be 1, and each later number must follow
        // in order, so "1 OR 3" fails at 3.
        int lastNumber = 0;
        List<Token> tokens = new ArrayList<>();
        for (int i = 0; i < input.length(); i++) {
            char currentCharacter = input.charAt(i);
            if (Character.isDigit(currentCharacter)) {
                StringBuilder numberBuilder = new StringBuilder();
                numberBuilder.append(currentCharacter);
                int numIndex = i;
                int indexOffset = 0;
                // Greedily consumes a run of digits, counting the extra digits in indexOffset so
                // that the outer loop can skip past them afterwards.
                while (numIndex + 1 < input.length() && Character.isDigit(input.charAt(numIndex + 1))) {
                    numberBuilder.append(input.charAt(numIndex + 1));
                    numIndex++;
                    indexOffset++;
                }
                int currentNumber = Integer.parseInt(numberBuilder.toString());
                // "01" parses to 1 and is rejected here. A lone "0" passes this check but always
                // fails the sequence check, since it can never equal lastNumber + 1.
                if (currentNumber != 0 && numberBuilder.charAt(0) == '0') {
                    throw new IllegalTagRuleArgumentException("Leading zeros (0) are not allowed in Expression. Invalid value: " + numberBuilder);
                }
                if (!conditionOrderMap.containsKey(currentNumber))
                    throw new IllegalTagRuleArgumentException(String.format("Condition order %d was not included in the TagRuleConditions", currentNumber));

                checkAndUpdateNumberTrackingSet(numberTrackingSet, currentNumber);

                lastNumber = checkAndUpdateLastNumber(currentNumber, lastNumber);

                tokens.add(new Token(TokenType.NUMBER, numberBuilder.toString()));
                // Moves i to the last digit; the loop's own i++ then steps past the number.
                i += indexOffset;
            } else if (Character.isAlphabetic(currentCharacter)) {
                if (currentCharacter == 'A') {
                    // An AND needs two more characters after the 'A'. For example, "1 AN" stops
                    // short and is reported as malformed rather than running past the end of the
                    // string.
                    if (i + 1 >= input.length() || i + 2 >= input.length())
                        throw new IllegalTagRuleArgumentException("Expression is malformed or incomplete");
                    if (input.charAt(i + 1) != 'N')
                        throw new IllegalTagRuleArgumentException(String.format("Expected AND but found %s", input.substring(i, i + 2)));
                    if (input.charAt(i + 2) != 'D')
                        throw new IllegalTagRuleArgumentException(String.format("Expected AND but found %s", input.substring(i, i + 3)));
                    tokens.add(new Token(TokenType.AND, "AND"));
                    // Skips 'N' and 'D'; together with the loop increment, this moves i past the
                    // whole word.
                    i += 2;
                } else if (currentCharacter == 'O') {
                    if (i + 1 >= input.length())
                        throw new IllegalTagRuleArgumentException("Expression is malformed or incomplete");
                    if (input.charAt(i + 1) != 'R')
                        throw new IllegalTagRuleArgumentException(String.format("Expected OR but found %s", input.substring(i, i + 2)));
                    tokens.add(new Token(TokenType.OR, "OR"));
                    i++;
                } else {
                    // Only 'A' and 'O' can begin an operator, so any other letter is rejected
                    // outright.
                    throw new IllegalTagRuleArgumentException(String.format("Illegal alphabetical character found %s", input.charAt(i)));
                }
            } else if (currentCharacter == '(') {
                tokens.add(new Token(TokenType.LPAREN, "("));
            } else if (currentCharacter == ')') {
                tokens.add(new Token(TokenType.RPAREN, ")"));
            } else if (!Character.isWhitespace(currentCharacter)) {
                throw new IllegalTagRuleArgumentException(String.format("Illegal symbol %s detected", currentCharacter));
            }
        }
        return tokens;
    }

    /**
     * Records the number and throws if it has been seen before in this expression.
     */
    private static void checkAndUpdateNumberTrackingSet(Set<Integer> numberTrackingSet, int currentNumber) {
        if (numberTrackingSet.contains(currentNumber))
            throw new IllegalTagRuleArgumentException(String.format("Conditions cannot be repeated. %d was included twice", currentNumber));
        numberTrackingSet.add(currentNumber);
    }

    /**
     * Returns the new last number, which the caller must store so that the next number is compared
     * against it.
     */
    private static int checkAndUpdateLastNumber(int currentNumber, int lastNum) {
        if (currentNumber != lastNum + 1)
            throw new IllegalTagRuleArgumentException(String.format("Conditions need to be in sequential order. %d is out of order", currentNumber));
        lastNum++;
        return lastNum;
    }

    /**
     * Runs a two-state machine. In operand state it accepts a NUMBER or '('; in operator state it
     * accepts AND, OR or ')'. For example, "(1 OR 2) AND 3" passes through these states: push,
     * operator, operand, operator, pop, operand, operator. It ends with an empty stack in operator
     * state, so it is valid.
     */
    private static void parse(List<Token> tokens) {
        // Only LPAREN is ever pushed, so the stack works as a count of open parentheses.
        Stack<TokenType> parenthesesStack = new Stack<>();
        boolean operandIsExpected = true;

        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);

            if (operandIsExpected) {
                // Block 1: an operand token is expected
                if (token.type() == TokenType.NUMBER) {
                    operandIsExpected = false;
                } else if (token.type() == TokenType.LPAREN) {
                    // Looks one token ahead so that "()" gets its own message instead of the
                    // generic "Expected NUMBER or '('" error.
                    if (i + 1 < tokens.size() && tokens.get(i + 1).type() == TokenType.RPAREN)
                        throw new IllegalTagRuleArgumentException("Empty parentheses are not valid");
                    parenthesesStack.push(TokenType.LPAREN);
                } else {
                    throw new IllegalTagRuleArgumentException("Expected NUMBER or '('");
                }
            } else {
                // block 2: an operator token is expected
                if (token.type() == TokenType.AND || token.type() == TokenType.OR) {
                    operandIsExpected = true;
                } else if (token.type() == TokenType.RPAREN) {
                    // A ')' with no open '(' left, as in "1)", is rejected here.
                    if (parenthesesStack.isEmpty())
                        throw new IllegalTagRuleArgumentException("Unmatched closing parenthesis are not valid");
                    parenthesesStack.pop();
                } else {
                    throw new IllegalTagRuleArgumentException(String.format("Expected AND or OR but got %s", token.value()));
                }
            }
        }

        if (!parenthesesStack.isEmpty()) {
            throw new IllegalTagRuleArgumentException("Missing closing parenthesis");
        }

        // Still expecting an operand at the end means the last token was AND, OR or '(', or that
        // there were no tokens at all.
        if (operandIsExpected) {
            throw new IllegalTagRuleArgumentException("Expression ends unexpectedly with an operator");
        }
    }
}
