// Stand-in for the Orchid client library's ApiException (com.melsalor.orchid.client), which no registry serves:
// the checked failure of an Orchid call, with the HTTP status code (0 when no answer came) and the answer's body.
package com.melsalor.orchid.client;

public class ApiException extends Exception {
  private int code = 0;
  private String responseBody = null;

  public ApiException(String message) {
    super(message);
  }

  public ApiException(Throwable throwable) {
    super(throwable);
  }

  public ApiException(String message, int code, String responseBody) {
    super(message);
    this.code = code;
    this.responseBody = responseBody;
  }

  public int getCode() {
    return code;
  }

  public String getResponseBody() {
    return responseBody;
  }
}
