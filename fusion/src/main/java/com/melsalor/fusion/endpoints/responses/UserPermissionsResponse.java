/*
 * Empty class with no fields, so its instances carry no data of their own.
 */
package com.melsalor.fusion.endpoints.responses;

public class UserPermissionsResponse {
}
