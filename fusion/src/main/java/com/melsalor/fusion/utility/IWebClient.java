/*
 * Declares an HTTP client for JSON posts and gets, deletes, and raw reads as text, a stream or
 * bytes. Overloads add an optional URL path, an auth token and an optional response filter, and
 * typed calls return their result as the class passed in.
 */
package com.melsalor.fusion.utility;

import jakarta.ws.rs.client.ClientResponseFilter;

import java.io.InputStream;
import java.util.Optional;

public interface IWebClient {
	<TPayload, TResponse> TResponse postJson(String baseURL, String urlPath, TPayload payload, Class<TResponse> type);
	
	<TPayload, TResponse>  TResponse postJson(String baseURL, String urlPath, String authToken, TPayload payload, Class<TResponse> type);
	
	void delete(String baseURL, String urlPath) ;
	
	<T> T getJson(String baseUrl, Class<T> type);
	
	<T> T getJson(String baseUrl, Class<T> type, Optional<ClientResponseFilter> responseLogFilter);
	
	<T> T getJson(String baseURL, String path, String authToken, Class<T> type);
	
	<T> T getJson(String baseURL, String path, String authToken, Class<T> type, Optional<ClientResponseFilter> responseLogFilter);
	
	<T> T getJson(String baseURL, String path, Class<T> type);
	
	<T> T getJson(String baseURL, String path, Class<T> type, Optional<ClientResponseFilter> responseLogFilter);
	
	String get(String url);
	
	InputStream getInputStream(String url) ;
	
	byte[] getBinary(String url);
}
