/*
 * A response type with no fields, so it carries no data.
 */
package com.melsalor.fusion.library.rclone.dto;

public class EmptyResponse {
}
