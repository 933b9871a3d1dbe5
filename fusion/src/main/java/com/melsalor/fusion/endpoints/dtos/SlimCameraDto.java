/*
 * Camera reference that carries only orchidId and id; it is built from a database Camera row or
 * copied from another instance.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.db.tables.pojos.Camera;

public class SlimCameraDto extends AbstractCameraDto {
    public static SlimCameraDto fromCamera(final Camera camera) {
        final SlimCameraDto dto = new SlimCameraDto();
        dto.orchidId = camera.getOrchidid();
        dto.id = camera.getCameraid();
        return dto;
    }

    @Override
    public SlimCameraDto clone() {
        final SlimCameraDto copy = new SlimCameraDto();
        copy.orchidId = orchidId;
        copy.id = id;
        return copy;
    }
}
