/*
 * Validates a post request by running the inherited checks first and then the checks of each
 * SlimCameraDto in cameras.
 */
package com.melsalor.fusion.endpoints.dtos;

public class PostCameraGroupRequestDto extends AbstractCameraGroupRequestDto<SlimCameraDto> {

    @Override
    public void verifyUserInput() {
        super.verifyUserInput();
        for (final SlimCameraDto camera : cameras) {
            camera.verifyUserInput();
        }
    }
}
