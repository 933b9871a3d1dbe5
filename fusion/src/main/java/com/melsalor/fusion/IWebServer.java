/*
 * Starts a server on a host and port, either plain or with an SSLContext, such as one that
 * getSslContext builds from two files.
 */
package com.melsalor.fusion;

import java.io.IOException;

import javax.net.ssl.SSLContext;

public interface IWebServer
{
    void startSsl(int port, String host, SSLContext sslContext);
    void start(int port, String host);
    SSLContext getSslContext(String pemFile, String keyFile) throws IOException;
}
