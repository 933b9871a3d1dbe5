/*
 * Class with no members, used as the payload type of GlobalConfigMessage.
 */
package com.melsalor.fusion.websocket;

public class GlobalConfig {
}
