/*
 * Contract for supplying a proxied request's target URI, path, host and headers.
 */
package com.melsalor.fusion;

import java.util.List;

import org.apache.http.HttpHost;

public interface IProxyProvider {

    String getTargetUri();

    String getTargetPath();

    HttpHost getTargetHost();

    List<String> getHeaders();

    boolean isDone();

}
