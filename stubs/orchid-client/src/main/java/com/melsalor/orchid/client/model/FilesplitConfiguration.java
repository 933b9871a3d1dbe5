// Stand-in for the Orchid client library's model class FilesplitConfiguration (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.io.IOException;

import shadow.com.google.gson.TypeAdapter;
import shadow.com.google.gson.annotations.JsonAdapter;
import shadow.com.google.gson.annotations.SerializedName;
import shadow.com.google.gson.stream.JsonReader;
import shadow.com.google.gson.stream.JsonToken;
import shadow.com.google.gson.stream.JsonWriter;

public class FilesplitConfiguration {
  /**
   * Wire values of MotionModeEnum; toString gives the wire value and an unknown wire value reads as null.
   */
  @JsonAdapter(MotionModeEnum.Adapter.class)
  public enum MotionModeEnum {
    _0("0"),
    _1("1"),
    _2("2");

    private String value;

    MotionModeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static MotionModeEnum fromValue(String text) {
      for (MotionModeEnum b : MotionModeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<MotionModeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final MotionModeEnum enumeration) throws IOException {
        if (enumeration == null) {
          jsonWriter.nullValue();
          return;
        }
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public MotionModeEnum read(final JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          return null;
        }
        return MotionModeEnum.fromValue(jsonReader.nextString());
      }
    }
  }

  @SerializedName("motionMode")
  private MotionModeEnum motionMode = null;

  public MotionModeEnum getMotionMode() {
    return motionMode;
  }

  public void setMotionMode(MotionModeEnum motionMode) {
    this.motionMode = motionMode;
  }
}
