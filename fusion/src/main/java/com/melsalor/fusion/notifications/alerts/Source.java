/*
 * Gives a named type to suppliers of a list of items; ThrottleAlert uses it for orchids.
 */
package com.melsalor.fusion.notifications.alerts;

import java.util.List;
import java.util.function.Supplier;

public interface Source<T> extends Supplier<List<T>> {
}
