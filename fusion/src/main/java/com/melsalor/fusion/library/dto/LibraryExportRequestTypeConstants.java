/*
 * Request type discriminator strings shared by the Jackson subtype mappings and the DTO mapper.
 */
package com.melsalor.fusion.library.dto;

public abstract class LibraryExportRequestTypeConstants {
  public static final String SINGLE_SOURCE = "single-source";
  public static final String MULTI_SOURCE = "multi-source";
}
