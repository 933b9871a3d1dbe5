// Stand-in for the Orchid client library's model class MetadataEventSubscriptionResponseArray (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class MetadataEventSubscriptionResponseArray {
  @SerializedName("subscriptions")
  private List<MetadataEventSubscriptionResponse> subscriptions = null;

  public List<MetadataEventSubscriptionResponse> getSubscriptions() {
    return subscriptions;
  }

  public void setSubscriptions(List<MetadataEventSubscriptionResponse> subscriptions) {
    this.subscriptions = subscriptions;
  }
}
