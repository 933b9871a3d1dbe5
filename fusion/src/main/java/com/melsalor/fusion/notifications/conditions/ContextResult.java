/*
 * A true result that carries one context object, which subclasses read through the field and other
 * code reads through get().
 */
package com.melsalor.fusion.notifications.conditions;

public abstract class ContextResult<Context> extends Condition.Result.True {
    protected final Context context;

    protected ContextResult(final Context context) {
        super();
        this.context = context;
    }

    public Context get() {
        return this.context;
    }
}
