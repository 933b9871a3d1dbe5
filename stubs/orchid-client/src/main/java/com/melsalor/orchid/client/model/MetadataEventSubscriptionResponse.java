// Stand-in for the Orchid client library's model class MetadataEventSubscriptionResponse (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.TypeAdapter;
import shadow.com.google.gson.annotations.JsonAdapter;
import shadow.com.google.gson.annotations.SerializedName;
import shadow.com.google.gson.stream.JsonReader;
import shadow.com.google.gson.stream.JsonToken;
import shadow.com.google.gson.stream.JsonWriter;

/**
 * Holds one metadata event subscription as Gson reads it; its type passes through TypeEnum's
 * adapter, so only "onvif" or "generic" give a value and every other field stays null when its key
 * is absent.
 */
public class MetadataEventSubscriptionResponse {
  /**
   * Wire values of TypeEnum; toString gives the wire value and an unknown wire value reads as null.
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    ONVIF("onvif"),
    GENERIC("generic");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static TypeEnum fromValue(String text) {
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<TypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
        if (enumeration == null) {
          jsonWriter.nullValue();
          return;
        }
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public TypeEnum read(final JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          return null;
        }
        return TypeEnum.fromValue(jsonReader.nextString());
      }
    }
  }

  @SerializedName("id")
  private Integer id = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("type")
  private TypeEnum type = null;

  @SerializedName("categoryId")
  private Integer categoryId = null;

  @SerializedName("tags")
  private List<TypedTagsMapEntry> tags = null;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  public Integer getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(Integer categoryId) {
    this.categoryId = categoryId;
  }

  public List<TypedTagsMapEntry> getTags() {
    return tags;
  }

  public void setTags(List<TypedTagsMapEntry> tags) {
    this.tags = tags;
  }
}
