/*
 * Rename payload for an export. verifyUserInput rejects a null or empty name with
 * BadRequestException, but a name made only of spaces passes.
 */
package com.melsalor.fusion.library.dto;

import jakarta.ws.rs.BadRequestException;

import org.apache.commons.lang3.StringUtils;

public class PatchLibraryExportRequest {
  public String name;
  
  public void verifyUserInput() {
    if (StringUtils.isEmpty(name)) {
      throw new BadRequestException("'name' field is required");
    }
  }
}
