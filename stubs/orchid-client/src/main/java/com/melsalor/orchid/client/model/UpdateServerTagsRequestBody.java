// Stand-in for the Orchid client library's model class UpdateServerTagsRequestBody (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class UpdateServerTagsRequestBody {
  @SerializedName("tagsToAdd")
  private List<TagsMapEntry> tagsToAdd = null;

  @SerializedName("tagsToDelete")
  private List<TagsMapEntry> tagsToDelete = null;

  @SerializedName("tagKeysToDelete")
  private List<String> tagKeysToDelete = null;

  public UpdateServerTagsRequestBody tagsToAdd(List<TagsMapEntry> tagsToAdd) {
    this.tagsToAdd = tagsToAdd;
    return this;
  }

  public UpdateServerTagsRequestBody tagsToDelete(List<TagsMapEntry> tagsToDelete) {
    this.tagsToDelete = tagsToDelete;
    return this;
  }

  public UpdateServerTagsRequestBody tagKeysToDelete(List<String> tagKeysToDelete) {
    this.tagKeysToDelete = tagKeysToDelete;
    return this;
  }
}
