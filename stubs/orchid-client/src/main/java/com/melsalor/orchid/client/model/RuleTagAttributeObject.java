// Stand-in for the Orchid client library's model class RuleTagAttributeObject (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class RuleTagAttributeObject {
  @SerializedName("attribute")
  private String attribute = null;

  @SerializedName("supportedOperators")
  private List<String> supportedOperators = null;

  @SerializedName("valueValidator")
  private String valueValidator = null;

  public String getAttribute() {
    return attribute;
  }

  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }

  public List<String> getSupportedOperators() {
    return supportedOperators;
  }

  public void setSupportedOperators(List<String> supportedOperators) {
    this.supportedOperators = supportedOperators;
  }

  public String getValueValidator() {
    return valueValidator;
  }

  public void setValueValidator(String valueValidator) {
    this.valueValidator = valueValidator;
  }
}
