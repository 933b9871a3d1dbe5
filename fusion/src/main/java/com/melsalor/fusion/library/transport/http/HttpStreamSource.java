/*
 * Turns an HTTP response into a StreamSource only after the constructor has validated it. validate
 * demands status 200, a positive content length and a Content-Type equal to one of the expected
 * media types. Any failed check closes the response and throws the unchecked InvalidHttpResponse,
 * so every constructed instance holds a response that passed, together with the media type it
 * matched. Size, content and file name are then read from that response, and close closes it.
 */
package com.melsalor.fusion.library.transport.http;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.library.transport.MediaType;
import com.melsalor.fusion.library.transport.StreamSource;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpStreamSource implements StreamSource {

  private static final Logger logger = LoggerFactory.getLogger(HttpStreamSource.class);

  private static final TypeReference<HashMap<String, String>> mapTypeReference =
      new TypeReference<HashMap<String, String>>() {};

  private final CloseableHttpResponse response;
  private final MediaType mediaType;

  public HttpStreamSource(
      final CloseableHttpResponse response, final List<MediaType> expectedTypes) {
    this.response = response;
    // If validate throws, the response is already closed and the caller never gets an instance to
    // close.
    this.mediaType = validate(response, expectedTypes);
  }

  public HttpStreamSource(final CloseableHttpResponse response, final MediaType expectedType) {
    this(response, Collections.singletonList(expectedType));
  }

  @Override
  public MediaType getMediaType() {
    return this.mediaType;
  }

  @Override
  public long getSize() {
    return response.getEntity().getContentLength();
  }

  @Override
  public InputStream getContent() throws IOException {
    return response.getEntity().getContent();
  }

  /**
   * Reads the filename parameter of the first Content-Disposition element, so "attachment;
   * filename=report.zip" gives "report.zip". A missing header, element or parameter, or an empty
   * value, falls back to defaultFileName.
   */
  public String getFileName(final String defaultFileName) {
    final Header header = response.getFirstHeader("Content-Disposition");
    if (header == null) {
      return defaultFileName;
    }

    final HeaderElement[] elements = header.getElements();
    if (elements.length == 0) {
      return defaultFileName;
    }

    final NameValuePair pair = elements[0].getParameterByName("filename");
    if (pair == null) {
      return defaultFileName;
    }

    final String fileName = pair.getValue();
    return fileName == null || fileName.isEmpty() ? defaultFileName : fileName;
  }

  @Override
  public void close() throws IOException {
    response.close();
  }

  private static MediaType validate(
      final CloseableHttpResponse response, final List<MediaType> expectedTypes) {
    final StatusLine status = response.getStatusLine();
    // Only exactly 200 passes, so 204 or 206 is also rejected. A missing status line is rejected
    // the same way and reported with an empty code.
    if (status == null || status.getStatusCode() != HttpStatus.SC_OK) {

      // Attempt to retrieve the reason phrase from the {@link HttpEntity}.
      String reason = "";
      final HttpEntity entity = response.getEntity();
      if (entity != null) {
        try {
          // The error body is read as a flat JSON object of strings, and its "reason" entry goes
          // into the message. A body that does not parse is only logged at debug level and leaves
          // the reason empty.
          final HashMap<String, String> responseObject =
              MapperUtil.readValue(entity.getContent(), HttpStreamSource.mapTypeReference);
          reason = responseObject.getOrDefault("reason", "");
        } catch (final IOException e) {
          logger.debug("Exception deserializing HTTP error response", e);
        }
      }

      return closeAndThrow(
          response,
          new InvalidHttpResponse(
              MessageStrings.unsuccessfulResponse(
                  status != null ? String.valueOf(status.getStatusCode()) : "", reason)));
    }

    final HttpEntity entity = response.getEntity();
    // A missing entity, or a length of zero or less, is rejected before the type check. That
    // includes the -1 reported for a body of unknown length.
    if (entity == null || entity.getContentLength() <= 0) {
      return closeAndThrow(response, new InvalidHttpResponse(MessageStrings.noContentLengthHeader()));
    }

    final Header mimeType = response.getFirstHeader("Content-Type");
    if (mimeType == null) {
      return closeAndThrow(response, new InvalidHttpResponse(MessageStrings.noContentTypeHeader()));
    }

    // Check if any of the expected types match
    for (final MediaType expectedType : expectedTypes) {
      // The header must equal the expected MIME string exactly, so a value carrying parameters
      // such as a charset does not match. The first matching expected type wins, and an empty list
      // matches nothing.
      if (mimeType.getValue().equals(expectedType.getMimeType())) {
        return expectedType;
      }
    }

    return closeAndThrow(
        response,
        new InvalidHttpResponse(
            MessageStrings.noMatchingMimeTypes(mimeType.getValue(), expectedTypes)));
  }

  /**
   * Declared to return MediaType only so validate can write return closeAndThrow(...). It always
   * throws, after closing the response and logging any failure to close.
   */
  private static MediaType closeAndThrow(
      final CloseableHttpResponse response, final InvalidHttpResponse exception) {
    try {
      response.close();
    } catch (final IOException e) {
      logger.debug("Exception closing response", e);
    }
    throw exception;
  }

  public static class InvalidHttpResponse extends RuntimeException {
    public InvalidHttpResponse(final String message) {
      super(message);
    }

    public InvalidHttpResponse(final String message, final Throwable cause) {
      super(message, cause);
    }
  }

  static final class MessageStrings {
    private MessageStrings() {}


    public static String unsuccessfulResponse(final String httpStatusCode, final String reason) {
      return MessageFormat.format(Messages.getString("library.orchid.client.export.response.unsuccessful"),
              httpStatusCode, reason);
    }

    public static String noContentLengthHeader() {
      return Messages.getString("library.orchid.client.export.response.content.length.missing");
    }

    public static String noContentTypeHeader() {
      return Messages.getString("library.orchid.client.export.response.content.type.missing");
    }

    public static String noMatchingMimeTypes(
        final String responseMimeType, final List<MediaType> expectedTypes) {
      final StringBuilder allExpectedTypesString = new StringBuilder();
      if (!expectedTypes.isEmpty()) {
        allExpectedTypesString.append(expectedTypes.get(0).getMimeType());
        // Joins the expected MIME types with '|', so two types give "a/b|c/d", and an empty list
        // gives an empty string.
        for (int i = 1; i < expectedTypes.size(); i++) {
          allExpectedTypesString.append('|');
          allExpectedTypesString.append(expectedTypes.get(i).getMimeType());
        }
      }
      return MessageFormat.format(Messages.getString("library.orchid.client.export.response.content.type.no.match"),
              responseMimeType, allExpectedTypesString.toString());
    }
  }
}
