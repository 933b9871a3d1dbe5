/*
 * Has one visit overload per true result type. Each result's accept calls the overload for its own
 * class, so a visitor handles every kind without casts.
 */
package com.melsalor.fusion.notifications.conditions;

public interface ConditionVisitor {
    void visit(final CameraDown.Result result);

    void visit(final ServerDown.Result result);

    void visit(final ServerRestarted.Result result);

    void visit(final ServerMissingArchives.Result result);

    void visit(final ServerDegraded.Result result);

    void visit(final IOError.Result result);
}
