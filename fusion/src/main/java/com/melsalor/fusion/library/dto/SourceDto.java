/*
 * Public-field description of one export source: its orchid and camera identity plus the stream
 * ID.
 */
package com.melsalor.fusion.library.dto;

import java.util.UUID;

public class SourceDto {
  public String orchidName;
  public String orchidUrl;
  public UUID orchidId;
  public String cameraName;
  public Integer cameraId;
  public Integer streamId;
}
