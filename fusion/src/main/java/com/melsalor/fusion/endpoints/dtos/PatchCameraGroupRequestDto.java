/*
 * Validates a patch request by running the inherited checks first and then the checks of each
 * FullCameraDto in cameras.
 */
package com.melsalor.fusion.endpoints.dtos;

public class PatchCameraGroupRequestDto extends AbstractCameraGroupRequestDto<FullCameraDto> {

    @Override
    public void verifyUserInput() {
        super.verifyUserInput();
        for (final FullCameraDto fullCamera : cameras) {
            fullCamera.verifyUserInput();
        }
    }
}
