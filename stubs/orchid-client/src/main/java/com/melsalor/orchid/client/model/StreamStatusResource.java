// Stand-in for the Orchid client library's model class StreamStatusResource (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.io.IOException;

import shadow.com.google.gson.TypeAdapter;
import shadow.com.google.gson.annotations.JsonAdapter;
import shadow.com.google.gson.annotations.SerializedName;
import shadow.com.google.gson.stream.JsonReader;
import shadow.com.google.gson.stream.JsonToken;
import shadow.com.google.gson.stream.JsonWriter;

public class StreamStatusResource {
  /**
   * Wire values of StreamStateEnum; toString gives the wire value and an unknown wire value reads as null.
   */
  @JsonAdapter(StreamStateEnum.Adapter.class)
  public enum StreamStateEnum {
    RUNNING("running"),
    STOPPED("stopped"),
    UNKNOWN("unknown");

    private String value;

    StreamStateEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static StreamStateEnum fromValue(String text) {
      for (StreamStateEnum b : StreamStateEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<StreamStateEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final StreamStateEnum enumeration) throws IOException {
        if (enumeration == null) {
          jsonWriter.nullValue();
          return;
        }
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public StreamStateEnum read(final JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          return null;
        }
        return StreamStateEnum.fromValue(jsonReader.nextString());
      }
    }
  }

  @SerializedName("id")
  private Integer id = null;

  @SerializedName("href")
  private String href = null;

  @SerializedName("streamState")
  private StreamStateEnum streamState = null;

  @SerializedName("lastArchiveWritten")
  private Long lastArchiveWritten = null;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public StreamStateEnum getStreamState() {
    return streamState;
  }

  public void setStreamState(StreamStateEnum streamState) {
    this.streamState = streamState;
  }

  public Long getLastArchiveWritten() {
    return lastArchiveWritten;
  }

  public void setLastArchiveWritten(Long lastArchiveWritten) {
    this.lastArchiveWritten = lastArchiveWritten;
  }
}
