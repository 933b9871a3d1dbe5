/*
 * Builds authenticated HTTP GET requests to a remote server's stream service and wraps each
 * response as an HttpStreamSource. A response can be a single JPEG frame, a single-stream export
 * in a chosen format, or a zip export of several streams. Every request carries a Bearer token
 * created from the server's time offset and shared secret. The export requests differ only in
 * which injected HTTP client sends them, so motion-alert exports can go through a separate client.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.library.transport.MediaType;
import com.melsalor.fusion.library.transport.http.HttpStreamSource;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;
import com.melsalor.fusion.utility.TokenProvider;

import java.io.IOException;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.http.HttpHeaders;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class OrchidDataStreamApi {

  private final CloseableHttpClient httpClient;
  /**
   * Used only by getMotionAlertExportTask; every other request goes through httpClient.
   */
  private final CloseableHttpClient motionAlertExportHttpClient;
  private final TokenProvider orchidJwtProvider;

  
  OrchidDataStreamApi(
    @Qualifier("orchidDataStreamApiHttpClient")
    final CloseableHttpClient httpClient,
    @Qualifier("orchidDataStreamApiExportHttpClient")
    final CloseableHttpClient motionAlertExportHttpClient,
    final TokenProvider orchidJwtProvider
  ) {
    this.httpClient = httpClient;
    this.motionAlertExportHttpClient = motionAlertExportHttpClient;
    this.orchidJwtProvider = orchidJwtProvider;
  }


  public HttpStreamSource getFrameTask(
    final Orchid orchid,
    final int streamId,
    final OrchidTime time,
    final int width,
    final int height
  ) throws IOException {
    return getFrameTask(orchid.getUri(), orchid.getSharedsecret(), orchid.getTimeoffset(), streamId, time, width, height);
  }


  public HttpStreamSource getFrameTask(
    final String orchidUri,
    final String orchidSharedSecret,
    final long orchidTimeoffset,
    final int streamId,
    final OrchidTime time,
    final int width,
    final int height
  ) throws IOException {
    // For example, stream 3 at epoch millisecond 1000 sized 640x480 gives
    // <uri>/service/streams/3/frame?time=1000&width=640&height=480.
    final String uri = orchidUri
      + "/service/streams/"
      + streamId
      + "/frame?time="
      + time.toEpochMilli()
      + "&width="
      + width
      + "&height="
      + height;
    final HttpGet request = new HttpGet(uri);
    // A new token is created for every request, so no token is reused between calls.
    request.setHeader(
      HttpHeaders.AUTHORIZATION,
      "Bearer " + this.orchidJwtProvider.createAdminOrchidJwt(orchidTimeoffset, orchidSharedSecret).get()
    );
    // The request is sent here, before the method returns, so connection failures surface as an
    // IOException from this method rather than later, when the source is read.
    return new HttpStreamSource(
      this.httpClient.execute(request),
      MediaType.IMAGE_JPEG
    );
  }


  /**
   * Sends through the default client; getMotionAlertExportTask is the path that uses the other
   * client.
   */
  public HttpStreamSource getExportTask(
    final Orchid orchid,
    final int streamId,
    final Range<OrchidTime> range,
    final OrchidExportFormat format
  ) throws IOException {
    return getExportTask(
      orchid.getUri(),
      orchid.getSharedsecret(),
      orchid.getTimeoffset(),
      streamId,
      range,
      format,
      this.httpClient
    );
  }


  public HttpStreamSource getMotionAlertExportTask(
    final String orchidUri,
    final String orchidSharedSecret,
    final long orchidTimeoffset,
    final int streamId,
    final Range<OrchidTime> range,
    final OrchidExportFormat format
  ) throws IOException {
    return getExportTask(
      orchidUri,
      orchidSharedSecret,
      orchidTimeoffset,
      streamId,
      range,
      format,
      this.motionAlertExportHttpClient
    );
  }


  private HttpStreamSource getExportTask(
    final String orchidUri,
    final String orchidSharedSecret,
    final long orchidTimeoffset,
    final int streamId,
    final Range<OrchidTime> range,
    final OrchidExportFormat format,
    final CloseableHttpClient closeableHttpClient
  ) throws IOException {
    // Start and stop become epoch milliseconds, giving for example
    // <uri>/service/streams/2/export?start=1000&stop=5000&format= followed by format.get(). The
    // response's media types come from the format.
    final String uri = orchidUri
      + "/service/streams/"
      + streamId
      + "/export?start="
      + range.start.toEpochMilli()
      + "&stop="
      + range.stop.toEpochMilli()
      + "&format="
      + format.get();
    final HttpGet request = new HttpGet(uri);
    request.setHeader(
      HttpHeaders.AUTHORIZATION,
      "Bearer " + this.orchidJwtProvider.createAdminOrchidJwt(orchidTimeoffset, orchidSharedSecret).get()
    );
    return new HttpStreamSource(closeableHttpClient.execute(request), format.getMediaTypes());
  }


  public HttpStreamSource getExportStreamTask(final Orchid orchid, final Set<Integer> streams, final Range<OrchidTime> range) throws IOException {
    // Stream ids are joined with commas in the set's iteration order, so {1, 4} gives
    // streamIds=1,4, and an empty set leaves the parameter empty.
    final String streamIdString = streams.stream().map(String::valueOf).collect(Collectors.joining(","));
    final String uri = orchid.getUri()
      + "/service/streams/export?start="
      + range.start.toEpochMilli()
      + "&stop="
      + range.stop.toEpochMilli()
      + "&streamIds="
      + streamIdString;
    final String sharedSecret = orchid.getSharedsecret();
    final long orchidTimeoffset = orchid.getTimeoffset();
    final HttpGet request = new HttpGet(uri);
    request.setHeader(
      HttpHeaders.AUTHORIZATION,
      "Bearer " + this.orchidJwtProvider.createAdminOrchidJwt(orchidTimeoffset, sharedSecret).get()
    );
    // Multi-stream exports always use the default client and are typed as a zip archive.
    return new HttpStreamSource(this.httpClient.execute(request), MediaType.APPLICATION_ZIP);
  }

}
