// Stand-in for the Orchid client library's model class CameraStreamEventResource (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.io.IOException;

import shadow.com.google.gson.TypeAdapter;
import shadow.com.google.gson.annotations.JsonAdapter;
import shadow.com.google.gson.annotations.SerializedName;
import shadow.com.google.gson.stream.JsonReader;
import shadow.com.google.gson.stream.JsonToken;
import shadow.com.google.gson.stream.JsonWriter;

/**
 * Holds one stream event as Gson reads it, with the event kind mapped through EventEnum's adapter
 * and the numeric fields left as nullable Long boxes.
 */
public class CameraStreamEventResource {
  /**
   * Wire values of EventEnum; toString gives the wire value and an unknown wire value reads as null.
   */
  @JsonAdapter(EventEnum.Adapter.class)
  public enum EventEnum {
    MOTION_EVENT("IPC_MOTION_EVENT"),
    FAILOVER_FAIL("IPC_FAILOVER_FAIL");

    private String value;

    EventEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static EventEnum fromValue(String text) {
      for (EventEnum b : EventEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<EventEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final EventEnum enumeration) throws IOException {
        if (enumeration == null) {
          jsonWriter.nullValue();
          return;
        }
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public EventEnum read(final JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          return null;
        }
        return EventEnum.fromValue(jsonReader.nextString());
      }
    }
  }

  /**
   * A JSON event string that matches neither wire value also leaves this null, so a null here does
   * not prove the key was absent.
   */
  @SerializedName("event")
  private EventEnum event = null;

  @SerializedName("streamId")
  private Long streamId = null;

  @SerializedName("lastUpdate")
  private Long lastUpdate = null;

  @SerializedName("start")
  private Long start = null;

  @SerializedName("stop")
  private Long stop = null;

  @SerializedName("message")
  private String message = null;

  public EventEnum getEvent() {
    return event;
  }

  public void setEvent(EventEnum event) {
    this.event = event;
  }

  public Long getStreamId() {
    return streamId;
  }

  public void setStreamId(Long streamId) {
    this.streamId = streamId;
  }

  public Long getLastUpdate() {
    return lastUpdate;
  }

  public void setLastUpdate(Long lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public Long getStart() {
    return start;
  }

  public void setStart(Long start) {
    this.start = start;
  }

  public Long getStop() {
    return stop;
  }

  public void setStop(Long stop) {
    this.stop = stop;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
