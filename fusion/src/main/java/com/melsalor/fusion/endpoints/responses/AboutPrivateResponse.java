/*
 * Plain response carrying an rtspProtocol string, an rtspPort number and domain strings.
 */
package com.melsalor.fusion.endpoints.responses;

import java.util.List;

public class AboutPrivateResponse {
    public String rtspProtocol;
    public int rtspPort;
    public List<String> activeDirectoryDomains;
}
