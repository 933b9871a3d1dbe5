/*
 * Overall directive outcome: an applied flag, a processing error, and per-item results.
 */
package com.melsalor.fusion.recorderdirectives;

import java.util.List;

public record DirectiveResultSummary(boolean applied, String processingError, List<DirectiveItemResult> items) {

}
