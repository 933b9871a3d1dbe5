// Stand-in for the Orchid client library's model class DiscoverableOrchidResourceRecorderDirectivesStatus (com.melsalor.orchid.client.model), which no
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
 * The status of the recorder directives last sent to the recorder.
 */
public class DiscoverableOrchidResourceRecorderDirectivesStatus {
  /**
   * Wire values of StatusEnum; toString gives the wire value and an unknown wire value reads as null.
   */
  @JsonAdapter(StatusEnum.Adapter.class)
  public enum StatusEnum {
    SUCCESS("success"),
    PARTIAL_SUCCESS("partial-success"),
    FAILURE("failure"),
    INTERNAL_ERROR("internal-error"),
    SCHEMA_OUTDATED("schema-outdated");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static StatusEnum fromValue(String text) {
      for (StatusEnum b : StatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<StatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws IOException {
        if (enumeration == null) {
          jsonWriter.nullValue();
          return;
        }
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public StatusEnum read(final JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          return null;
        }
        return StatusEnum.fromValue(jsonReader.nextString());
      }
    }
  }

  @SerializedName("revision")
  private Long revision = null;

  @SerializedName("status")
  private StatusEnum status = null;

  @SerializedName("directiveStatuses")
  private List<DirectiveStatus> directiveStatuses = null;

  public Long getRevision() {
    return revision;
  }

  public void setRevision(Long revision) {
    this.revision = revision;
  }

  public StatusEnum getStatus() {
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public List<DirectiveStatus> getDirectiveStatuses() {
    return directiveStatuses;
  }

  public void setDirectiveStatuses(List<DirectiveStatus> directiveStatuses) {
    this.directiveStatuses = directiveStatuses;
  }
}
