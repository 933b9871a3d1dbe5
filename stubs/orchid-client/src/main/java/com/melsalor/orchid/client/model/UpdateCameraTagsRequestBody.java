// Stand-in for the Orchid client library's model class UpdateCameraTagsRequestBody (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class UpdateCameraTagsRequestBody {
  @SerializedName("tagChanges")
  private List<UpdateCameraTagsRequestBodyTagChanges> tagChanges = new ArrayList<>();

  public UpdateCameraTagsRequestBody addTagChangesItem(UpdateCameraTagsRequestBodyTagChanges tagChangesItem) {
    if (this.tagChanges == null) {
      this.tagChanges = new ArrayList<>();
    }
    this.tagChanges.add(tagChangesItem);
    return this;
  }
}
