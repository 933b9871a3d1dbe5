// Stand-in for the Orchid client library's JSON (com.melsalor.orchid.client), which no registry serves:
// the (relocated) Gson that reads and writes the Orchid models.
package com.melsalor.orchid.client;

import java.lang.reflect.Type;

import shadow.com.google.gson.Gson;
import shadow.com.google.gson.GsonBuilder;

public class JSON {
  private Gson gson;

  public JSON() {
    gson = new GsonBuilder().create();
  }

  public String serialize(Object obj) {
    return gson.toJson(obj);
  }

  /**
   * Reads the body as the given type; a null or empty body gives null.
   */
  public <T> T deserialize(String body, Type returnType) {
    if (body == null || body.isEmpty()) {
      return null;
    }
    return gson.fromJson(body, returnType);
  }
}
