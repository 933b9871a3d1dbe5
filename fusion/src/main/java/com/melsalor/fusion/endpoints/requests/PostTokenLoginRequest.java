/*
 * Plain request body whose single public field holds a token string.
 */
package com.melsalor.fusion.endpoints.requests;

public class PostTokenLoginRequest {
    public String token;
}
