// Stand-in for the Orchid client library's model class RuleTagAttributesResource (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class RuleTagAttributesResource {
  @SerializedName("attributes")
  private List<RuleTagAttributeObject> attributes = null;

  public List<RuleTagAttributeObject> getAttributes() {
    return attributes;
  }

  public void setAttributes(List<RuleTagAttributeObject> attributes) {
    this.attributes = attributes;
  }
}
