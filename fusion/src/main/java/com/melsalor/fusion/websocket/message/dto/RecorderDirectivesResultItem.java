/*
 * Reports one named item's revision, applied flag and error messages.
 */
package com.melsalor.fusion.websocket.message.dto;

import java.util.List;

public record RecorderDirectivesResultItem (String name, int revision, boolean applied, List<String> errors)
{

}
