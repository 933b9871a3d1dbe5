/*
 * Carries a global configuration status of timestamp, revision and a list of sub-configuration
 * statuses as a mutable Gson/OpenAPI bean. Unlike the nullable scalars, the list starts as an
 * empty ArrayList, so items can be added without first assigning a list. Fluent methods, setters,
 * equals, hashCode and toString follow the usual model pattern, and toString indents nested output
 * through toIndentedString.
 */
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import shadow.com.google.gson.annotations.SerializedName;
import shadow.io.swagger.v3.oas.annotations.media.Schema;

/**
 * The global configuration status.
 */
@Schema(description = "The global configuration status.")

public class DiscoverableOrchidResourceGlobalConfigStatus {
  @SerializedName("timestamp")
  private Long timestamp = null;

  @SerializedName("revision")
  private Long revision = null;

  /**
   * Initialized eagerly, so a new instance reports an empty list rather than null, and
   * addSubConfigStatusesItem can append without a null check.
   */
  @SerializedName("subConfigStatuses")
  private List<GlobalSubConfigStatus> subConfigStatuses = new ArrayList<>();

  public DiscoverableOrchidResourceGlobalConfigStatus timestamp(Long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

   /**
   * The time in which the configuration was created (epoch milliseconds UTC). This value is &#x60;null&#x60; if the configuration is not set.
   * @return timestamp
  **/
  @Schema(required = true, description = "The time in which the configuration was created (epoch milliseconds UTC). This value is `null` if the configuration is not set.")
  public Long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public DiscoverableOrchidResourceGlobalConfigStatus revision(Long revision) {
    this.revision = revision;
    return this;
  }

   /**
   * The revision number. This value is &#x60;null&#x60; if the configuration is not set.
   * @return revision
  **/
  @Schema(required = true, description = "The revision number. This value is `null` if the configuration is not set.")
  public Long getRevision() {
    return revision;
  }

  public void setRevision(Long revision) {
    this.revision = revision;
  }

  /**
   * Replaces the list reference with the caller's list without copying. Passing null or an
   * unmodifiable list changes how later addSubConfigStatusesItem calls behave.
   */
  public DiscoverableOrchidResourceGlobalConfigStatus subConfigStatuses(List<GlobalSubConfigStatus> subConfigStatuses) {
    this.subConfigStatuses = subConfigStatuses;
    return this;
  }

  /**
   * Appends directly, with no lazy creation. After the list has been set to null this throws
   * NullPointerException, and on an unmodifiable list it throws UnsupportedOperationException.
   */
  public DiscoverableOrchidResourceGlobalConfigStatus addSubConfigStatusesItem(GlobalSubConfigStatus subConfigStatusesItem) {
    this.subConfigStatuses.add(subConfigStatusesItem);
    return this;
  }

   /**
   * Status of each global sub-configuration.
   * @return subConfigStatuses
  **/
  @Schema(required = true, description = "Status of each global sub-configuration.")
  public List<GlobalSubConfigStatus> getSubConfigStatuses() {
    return subConfigStatuses;
  }

  public void setSubConfigStatuses(List<GlobalSubConfigStatus> subConfigStatuses) {
    this.subConfigStatuses = subConfigStatuses;
  }


  /**
   * Two statuses are equal only when timestamp, revision and list contents match, with the lists
   * compared in order. Two nulls count as equal, and a subclass instance never equals a base
   * instance.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DiscoverableOrchidResourceGlobalConfigStatus discoverableOrchidResourceGlobalConfigStatus = (DiscoverableOrchidResourceGlobalConfigStatus) o;
    return Objects.equals(this.timestamp, discoverableOrchidResourceGlobalConfigStatus.timestamp) &&
        Objects.equals(this.revision, discoverableOrchidResourceGlobalConfigStatus.revision) &&
        Objects.equals(this.subConfigStatuses, discoverableOrchidResourceGlobalConfigStatus.subConfigStatuses);
  }

  /**
   * Hashes the same three fields equals compares, keeping equal instances' hashes identical.
   */
  @Override
  public int hashCode() {
    return Objects.hash(timestamp, revision, subConfigStatuses);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DiscoverableOrchidResourceGlobalConfigStatus {\n");
    
    sb.append("    timestamp: ").append(toIndentedString(timestamp)).append("\n");
    sb.append("    revision: ").append(toIndentedString(revision)).append("\n");
    sb.append("    subConfigStatuses: ").append(toIndentedString(subConfigStatuses)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Pushes each nested line four spaces deeper so list elements print under the
    // subConfigStatuses label.
    return o.toString().replace("\n", "\n    ");
  }

}
