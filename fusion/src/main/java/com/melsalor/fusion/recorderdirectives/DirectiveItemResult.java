/*
 * Outcome for one named directive item: whether it was applied, plus its errors.
 */
package com.melsalor.fusion.recorderdirectives;

import java.util.List;

public record DirectiveItemResult(String name, boolean applied, List<String> errors) {

}
