/*
 * Camera reference that may carry a map position, used both to validate incoming positions and to
 * build responses from stored camera and group-camera records. Validation runs the base orchidId
 * and id checks, then the position checks, which also round the coordinates.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraGroupCamera;

import jakarta.ws.rs.BadRequestException;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FullCameraDto extends AbstractCameraDto
{
    // == Public Data Members ==

    public MapPosition mapPosition;

    // == Public Methods ==

    @Override
    public void verifyUserInput()
    {
        super.verifyUserInput();
        // A missing position is allowed and only a supplied one is validated; MapPosition's
        // private method can be called here because it is a nested class.
        if (this.mapPosition != null)
        {
            this.mapPosition.verifyUserInput();
        }
    }

    // == Public Static Methods ==

    public static FullCameraDto fromCamera(final Camera camera, final CameraGroupCamera cameraGroupCamera)
    {
        final FullCameraDto dto = new FullCameraDto();
        dto.orchidId = camera.getOrchidid();
        dto.id = camera.getCameraid();
        // The position is built only when X is present; y and theta are copied as stored, even if
        // they are null.
        if (cameraGroupCamera != null && cameraGroupCamera.getX() != null)
        {
            dto.mapPosition = new MapPosition();
            dto.mapPosition.x = cameraGroupCamera.getX();
            dto.mapPosition.y = cameraGroupCamera.getY();
            dto.mapPosition.theta = cameraGroupCamera.getTheta();
        }
        return dto;
    }

    // == Public Static Nested Classes ==

    public static class MapPosition
    {
        // == Public Data Members ==

        public BigDecimal x;
        public BigDecimal y;
        public Float theta;

        // == Private Methods ==

        private void verifyUserInput()
        {
            // Checks stop at the first failure, in the order x missing, x range, y missing, y
            // range, theta missing; x and y must lie in the inclusive range -1 to 1, while theta
            // only has to be present.
            if (this.x == null)
            {
                throw new BadRequestException(MessageStrings.xIsMissing());
            }
            else if (this.x.doubleValue() > 1 || this.x.doubleValue() < -1)
            {
                throw new BadRequestException(MessageStrings.invalidX());
            }
            else if (this.y == null)
            {
                throw new BadRequestException(MessageStrings.yIsMissing());
            }
            else if (this.y.doubleValue() > 1 || this.y.doubleValue() < -1)
            {
                throw new BadRequestException(MessageStrings.invalidY());
            }
            else if (this.theta == null)
            {
                throw new BadRequestException(MessageStrings.thetaIsMissing());
            }

            // Limit the decimal precision to 4
            this.x = this.x.setScale(4, RoundingMode.HALF_UP);
            // x and y get the same treatment. Rounding runs only after both range checks pass, so
            // -1.00004 is rejected although it would round to -1.0000, while 0.12345 becomes
            // 0.1235.
            this.y = this.y.setScale(4, RoundingMode.HALF_UP);
        }
    }

    // == Private Static Nested Classes ==

    static final class MessageStrings
    {
        // == Private Constructors ==

        private MessageStrings()
        {
        }

        // == Public Static Methods ==

        public static String xIsMissing()
        {
            return Messages.getString("camera.position.x.missing");
        }

        public static String invalidX()
        {
            return Messages.getString("camera.position.x.invalid");
        }

        public static String yIsMissing()
        {
            return Messages.getString("camera.position.y.missing");
        }

        public static String invalidY()
        {
            return Messages.getString("camera.position.y.invalid");
        }

        public static String thetaIsMissing()
        {
            return Messages.getString("camera.position.theta.missing");
        }
    }
}
