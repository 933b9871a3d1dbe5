// Stand-in for the Orchid client library's model class UpdateCameraTagsRequestBodyTagChanges (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class UpdateCameraTagsRequestBodyTagChanges {
  @SerializedName("cameraIds")
  private List<Integer> cameraIds = null;

  @SerializedName("tagsToAdd")
  private List<TagsMapEntry> tagsToAdd = null;

  @SerializedName("tagsToDelete")
  private List<TagsMapEntry> tagsToDelete = null;

  @SerializedName("tagKeysToDelete")
  private List<String> tagKeysToDelete = null;

  public UpdateCameraTagsRequestBodyTagChanges cameraIds(List<Integer> cameraIds) {
    this.cameraIds = cameraIds;
    return this;
  }

  public UpdateCameraTagsRequestBodyTagChanges tagsToAdd(List<TagsMapEntry> tagsToAdd) {
    this.tagsToAdd = tagsToAdd;
    return this;
  }

  public UpdateCameraTagsRequestBodyTagChanges tagsToDelete(List<TagsMapEntry> tagsToDelete) {
    this.tagsToDelete = tagsToDelete;
    return this;
  }

  public UpdateCameraTagsRequestBodyTagChanges tagKeysToDelete(List<String> tagKeysToDelete) {
    this.tagKeysToDelete = tagKeysToDelete;
    return this;
  }
}
