/*
 * Wraps one list of reserved camera tag key objects as a mutable Gson/OpenAPI bean. The list
 * starts empty, can be replaced wholesale or extended item by item, and drives equals, hashCode
 * and toString.
 */
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import shadow.com.google.gson.annotations.SerializedName;
import shadow.io.swagger.v3.oas.annotations.media.Schema;

public class ReservedCameraTagKeysResource {
  /**
   * Starts as an empty ArrayList, so a new instance serializes an empty array unless the list is
   * replaced.
   */
  @SerializedName("reservedTagKeys")
  private List<ReservedCameraTagKeyObject> reservedTagKeys = new ArrayList<>();

  public ReservedCameraTagKeysResource reservedTagKeys(List<ReservedCameraTagKeyObject> reservedTagKeys) {
    this.reservedTagKeys = reservedTagKeys;
    return this;
  }

  /**
   * Appends with no null check. It relies on the list not having been replaced by null, and on a
   * replacement list being modifiable.
   */
  public ReservedCameraTagKeysResource addReservedTagKeysItem(ReservedCameraTagKeyObject reservedTagKeysItem) {
    this.reservedTagKeys.add(reservedTagKeysItem);
    return this;
  }

   /**
   * Array of tag keys, paired with the respective type.
   * @return reservedTagKeys
  **/
  @Schema(required = true, description = "Array of tag keys, paired with the respective type.")
  public List<ReservedCameraTagKeyObject> getReservedTagKeys() {
    // Returns the live list, so edits made through it change this object's equality and hash.
    return reservedTagKeys;
  }

  public void setReservedTagKeys(List<ReservedCameraTagKeyObject> reservedTagKeys) {
    this.reservedTagKeys = reservedTagKeys;
  }


  /**
   * Equality reduces to ordered, element-wise list equality. Two instances both holding null lists
   * are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReservedCameraTagKeysResource reservedCameraTagKeysResource = (ReservedCameraTagKeysResource) o;
    return Objects.equals(this.reservedTagKeys, reservedCameraTagKeysResource.reservedTagKeys);
  }

  @Override
  public int hashCode() {
    return Objects.hash(reservedTagKeys);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReservedCameraTagKeysResource {\n");
    
    sb.append("    reservedTagKeys: ").append(toIndentedString(reservedTagKeys)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

}
