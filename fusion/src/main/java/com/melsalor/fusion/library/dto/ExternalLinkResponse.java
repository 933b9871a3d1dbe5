/*
 * Immutable response that holds a single external URL, set once at construction and read through a
 * getter.
 */
package com.melsalor.fusion.library.dto;

public class ExternalLinkResponse {
  private final String externalUrl;
  
  public ExternalLinkResponse(final String externalUrl) {
    this.externalUrl = externalUrl;
  }
  
  public String getExternalUrl() {
    return externalUrl;
  }
}
