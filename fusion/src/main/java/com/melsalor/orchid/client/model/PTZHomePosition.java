package com.melsalor.orchid.client.model;

import java.util.Objects;

import shadow.com.google.gson.annotations.SerializedName;
import shadow.io.swagger.v3.oas.annotations.media.Schema;

/**
 * A camera's PTZ home position (the saved preset), or `null` if none is saved.
 */
@Schema(description = "A camera's PTZ home position (the saved preset), or `null` if none is saved.")
public class PTZHomePosition {
  /**
   * Both fields start null, so an unset instance is distinct from the whole value being null,
   * which the schema uses for no saved preset.
   */
  @SerializedName("presetToken")
  private String presetToken = null;

  /**
   * Per its schema only the reserved names ohp0 or ohp1 are expected, but nothing here checks
   * that.
   */
  @SerializedName("presetName")
  private String presetName = null;

  public PTZHomePosition presetToken(String presetToken) {
    this.presetToken = presetToken;
    return this;
  }

  /**
   * ONVIF token of the server-owned preset the camera returns to.
   * @return presetToken
   */
  @Schema(description = "ONVIF token of the server-owned preset the camera returns to.")

  public String getPresetToken() {
    return presetToken;
  }

  public void setPresetToken(String presetToken) {
    this.presetToken = presetToken;
  }

  public PTZHomePosition presetName(String presetName) {
    this.presetName = presetName;
    return this;
  }

  /**
   * Reserved preset name the server assigns (`ohp0` or `ohp1`).
   * @return presetName
   */
  @Schema(description = "Reserved preset name the server assigns (`ohp0` or `ohp1`).")

  public String getPresetName() {
    return presetName;
  }

  public void setPresetName(String presetName) {
    this.presetName = presetName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // This uses getClass rather than instanceof, so a subclass instance never equals a
    // PTZHomePosition.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PTZHomePosition ptZHomePosition = (PTZHomePosition) o;
    return Objects.equals(this.presetToken, ptZHomePosition.presetToken) &&
        Objects.equals(this.presetName, ptZHomePosition.presetName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(presetToken, presetName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PTZHomePosition {\n");
    sb.append("    presetToken: ").append(toIndentedString(presetToken)).append("\n");
    sb.append("    presetName: ").append(toIndentedString(presetName)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null, the same as a field holding the string "null".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
