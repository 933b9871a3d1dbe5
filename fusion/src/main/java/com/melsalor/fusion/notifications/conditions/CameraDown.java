/*
 * Flags a camera as down when its last stream state is anything other than "running" while its
 * active field equals 1, and returns a true result that carries the camera row.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.db.tables.pojos.Camera;

import java.util.UUID;

public class CameraDown implements Condition<Camera> {

    @Override
    public Condition.Result evaluate(final Camera camera) {
        // Both tests must hold, so a camera whose active field is not 1 yields FALSE whatever its
        // stream state.
        if (!camera.getLaststreamstate().equals("running") && camera.getActive() == 1) {
            return Result.asTrue(camera);
        }
        return Result.FALSE;
    }

    public static class Result extends ContextResult<Camera> {
        public static Result asTrue(final Camera camera) {
            return new Result(camera);
        }

        private Result(final Camera camera) {
            super(camera);
        }

        @Override
        public void accept(ConditionVisitor visitor) {
            visitor.visit(this);
        }

        /**
         * The server id and camera name are read straight from the camera row held as context.
         */
        @Override
        public UUID getOrchidId() {
            return context.getOrchidid();
        }

        @Override
        public String getCameraName() {
            return context.getName();
        }

    }
}
