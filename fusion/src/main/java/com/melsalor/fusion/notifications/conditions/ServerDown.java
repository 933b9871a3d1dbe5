/*
 * Reports a server as down when its availability flag, converted by IntegerBoolean, is false, and
 * returns a true result that carries the server row.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.utility.IntegerBoolean;

import java.util.UUID;

public class ServerDown implements Condition<Orchid> {


    @Override
    public Condition.Result evaluate(final Orchid orchid) {
        if (!IntegerBoolean.toBoolean(orchid.getIsavailable())) {
            return ServerDown.Result.asTrue(orchid);
        }
        // FALSE is inherited from Condition.Result, so this is the same shared false instance that
        // every condition returns.
        return ServerDown.Result.FALSE;
    }

    public static class Result extends ContextResult<Orchid> {
        public static Result asTrue(final Orchid orchid) {
            return new Result(orchid);
        }

        private Result(final Orchid orchid) {
            super(orchid);
        }

        @Override
        public void accept(final ConditionVisitor visitor) {
            visitor.visit(this);
        }

        /**
         * The id comes from the server row itself; no camera applies, so the name is null.
         */
        @Override
        public UUID getOrchidId() {
            return context.getId();
        }

        @Override
        public String getCameraName() {
            return null;
        }
    }
}
