package com.melsalor.fusion.orchid.tagging;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Pairs a Callable that returns an OrchidCheckStatus with the list of
 * IResourceIds the check applies to.
 */

public record ResourceTask(Callable<OrchidCheckStatus> callable, List<IResourceId> resourceIds) {
}
