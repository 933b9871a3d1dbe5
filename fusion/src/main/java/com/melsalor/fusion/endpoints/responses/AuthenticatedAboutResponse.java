/*
 * About data extended with the RTSP protocol name and port number.
 */
package com.melsalor.fusion.endpoints.responses;

public class AuthenticatedAboutResponse extends AboutResponse {
    public String rtspProtocol;
    public int rtspPort;
}
