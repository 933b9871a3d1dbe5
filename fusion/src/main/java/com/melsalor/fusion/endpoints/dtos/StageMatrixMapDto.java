/*
 * Map reference inside a stage matrix cell that holds only an id and has a chaining setter.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

public class StageMatrixMapDto {

    private UUID id;

    public UUID getId() {
        return id;
    }

    public StageMatrixMapDto setId(final UUID id) {
        this.id = id;
        return this;
    }
}
