// Stand-in for the Orchid client library's model class RecordingConfiguration (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.io.IOException;

import shadow.com.google.gson.TypeAdapter;
import shadow.com.google.gson.annotations.JsonAdapter;
import shadow.com.google.gson.annotations.SerializedName;
import shadow.com.google.gson.stream.JsonReader;
import shadow.com.google.gson.stream.JsonToken;
import shadow.com.google.gson.stream.JsonWriter;

public class RecordingConfiguration {
  /**
   * Wire values of ModeEnum; toString gives the wire value and an unknown wire value reads as null.
   */
  @JsonAdapter(ModeEnum.Adapter.class)
  public enum ModeEnum {
    ALL_FEATURES_MODE("ALL_FEATURES_MODE"),
    EMBEDDED_LITE_MODE("EMBEDDED_LITE_MODE");

    private String value;

    ModeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static ModeEnum fromValue(String text) {
      for (ModeEnum b : ModeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ModeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ModeEnum enumeration) throws IOException {
        if (enumeration == null) {
          jsonWriter.nullValue();
          return;
        }
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ModeEnum read(final JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          return null;
        }
        return ModeEnum.fromValue(jsonReader.nextString());
      }
    }
  }

  @SerializedName("mode")
  private ModeEnum mode = null;

  @SerializedName("filesplit")
  private FilesplitConfiguration filesplit = null;

  public ModeEnum getMode() {
    return mode;
  }

  public void setMode(ModeEnum mode) {
    this.mode = mode;
  }

  public FilesplitConfiguration getFilesplit() {
    return filesplit;
  }

  public void setFilesplit(FilesplitConfiguration filesplit) {
    this.filesplit = filesplit;
  }
}
