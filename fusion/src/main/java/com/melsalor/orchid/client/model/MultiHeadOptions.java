package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import shadow.com.google.gson.annotations.SerializedName;
import shadow.io.swagger.v3.oas.annotations.media.Schema;

/**
 * Opts a (possibly multi-headed) device into per-source registration, and controls which of its sources are registered and how already-registered sources are handled. Omit it entirely to register the device as a single camera; a multi-headed device is then pinned to its first source, while a single-source or generic RTSP device is left unpinned. Provide it to register every source, or a chosen subset via `sourceTokens`. Single-source and generic RTSP devices register as one camera either way. `sourceTokens` is required so the scope (every source vs a subset) is always an explicit choice rather than a silent default. 
 */
@Schema(description = "Opts a (possibly multi-headed) device into per-source registration, and controls which of its sources are registered and how already-registered sources are handled. Omit it entirely to register the device as a single camera; a multi-headed device is then pinned to its first source, while a single-source or generic RTSP device is left unpinned. Provide it to register every source, or a chosen subset via `sourceTokens`. Single-source and generic RTSP devices register as one camera either way. `sourceTokens` is required so the scope (every source vs a subset) is always an explicit choice rather than a silent default. ")
public class MultiHeadOptions {
  /**
   * The empty default is not "no sources": an empty list registers every source, so a freshly
   * built instance asks for all of them.
   */
  @SerializedName("sourceTokens")
  private List<String> sourceTokens = new ArrayList<>();

  /**
   * Boxed, so the setters can store null; the default true skips sources that already have a
   * camera.
   */
  @SerializedName("skipRegisteredSources")
  private Boolean skipRegisteredSources = true;

  public MultiHeadOptions sourceTokens(List<String> sourceTokens) {
    // This keeps the caller's list itself, so later addSourceTokensItem calls change that list
    // too, and an immutable list makes them throw UnsupportedOperationException.
    this.sourceTokens = sourceTokens;
    return this;
  }

  public MultiHeadOptions addSourceTokensItem(String sourceTokensItem) {
    // This throws NullPointerException once sourceTokens has been set to null.
    this.sourceTokens.add(sourceTokensItem);
    return this;
  }

  /**
   * Required. The physical source tokens to register, one pinned camera each. An EMPTY list registers every source; a non-empty list registers exactly those. A token the device does not report is reported per-source in the `errors` array (code 422). `skipRegisteredSources` still applies. 
   * @return sourceTokens
   */
  @Schema(required = true, description = "Required. The physical source tokens to register, one pinned camera each. An EMPTY list registers every source; a non-empty list registers exactly those. A token the device does not report is reported per-source in the `errors` array (code 422). `skipRegisteredSources` still applies. ")

  public List<String> getSourceTokens() {
    return sourceTokens;
  }

  public void setSourceTokens(List<String> sourceTokens) {
    this.sourceTokens = sourceTokens;
  }

  public MultiHeadOptions skipRegisteredSources(Boolean skipRegisteredSources) {
    this.skipRegisteredSources = skipRegisteredSources;
    return this;
  }

  /**
   * Whether to skip sources this device already has a camera for (matched by MAC). When true (default), already-registered sources are skipped, so re-registering a multi-headed device does not duplicate its sources. When false, the chosen sources are registered regardless (and no device identity is needed). Applies to devices reporting more than one source and to an explicit `sourceTokens` list. With an empty `sourceTokens`, a single-source or generic RTSP device is registered as a new camera even if one already exists, as with single-camera registration. 
   * @return skipRegisteredSources
   */
  @Schema(description = "Whether to skip sources this device already has a camera for (matched by MAC). When true (default), already-registered sources are skipped, so re-registering a multi-headed device does not duplicate its sources. When false, the chosen sources are registered regardless (and no device identity is needed). Applies to devices reporting more than one source and to an explicit `sourceTokens` list. With an empty `sourceTokens`, a single-source or generic RTSP device is registered as a new camera even if one already exists, as with single-camera registration. ")

  public Boolean isSkipRegisteredSources() {
    return skipRegisteredSources;
  }

  public void setSkipRegisteredSources(Boolean skipRegisteredSources) {
    this.skipRegisteredSources = skipRegisteredSources;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MultiHeadOptions multiHeadOptions = (MultiHeadOptions) o;
    // List equality depends on order, so ["a","b"] and ["b","a"] differ even though they name the
    // same sources; null and an empty list also differ.
    return Objects.equals(this.sourceTokens, multiHeadOptions.sourceTokens) &&
        Objects.equals(this.skipRegisteredSources, multiHeadOptions.skipRegisteredSources);
  }

  @Override
  public int hashCode() {
    // The hash follows the mutable list, so changing its contents after storing this object in a
    // hash-based collection makes it unfindable there.
    return Objects.hash(sourceTokens, skipRegisteredSources);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MultiHeadOptions {\n");
    sb.append("    sourceTokens: ").append(toIndentedString(sourceTokens)).append("\n");
    sb.append("    skipRegisteredSources: ").append(toIndentedString(skipRegisteredSources)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Nested lines are indented, e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
