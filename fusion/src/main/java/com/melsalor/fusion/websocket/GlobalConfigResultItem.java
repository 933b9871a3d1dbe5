/*
 * Result for one section: the revision handled, whether it applied, and error strings.
 */
package com.melsalor.fusion.websocket;

record GlobalConfigResultItem(int revision, boolean applied, String[] errors) {
}
