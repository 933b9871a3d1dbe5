/*
 * Holds no fields or methods and serves only as a type.
 */
package com.melsalor.fusion.endpoints.responses;

public class DiscoverableResponse {
}
