/*
 * Unchecked exception carrying only a message about version incompatibility.
 */
package com.melsalor.fusion;

public class IncompatibleVersionException extends RuntimeException {
  public IncompatibleVersionException(final String message) {
    super(message);
  }
}
