/*
 * Runtime exception whose message is either given directly or derived from a jOOQ data-access
 * failure, where a unique-constraint violation becomes a localized message naming the column.
 */
package com.melsalor.fusion;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jooq.exception.DataAccessException;
import org.jooq.tools.StringUtils;

public class FusionDataException extends java.lang.RuntimeException {


  private String _message;

  public FusionDataException(final java.lang.String message) {

    super();

    _message = message;
  }

  /**
   * Only a DataAccessException cause sets a message; for any other cause getMessage returns null.
   * The cause is not passed to super, so getCause returns null.
   */
  public FusionDataException(final java.lang.Throwable cause) {

    super();

    if (cause instanceof DataAccessException) {

      String message = cause.getMessage();

      if (message.contains("UNIQUE constraint")) {
        // Example output: SQLITE_CONSTRAINT (19): [SQLITE_CONSTRAINT_UNIQUE] Abort due to constraint violation (UNIQUE constraint failed: orchid.ORCHID_CAMERA.CAMERA_CODE)

        // Example Match: .UNIQUE constraint failed: (.+)\)
        Pattern r = Pattern.compile(".UNIQUE constraint failed: (.+)\\)");

        Matcher m = r.matcher(message);

        if (m.find()) {

          String columnName = m.group(1);

          _message = MessageStrings.uniqueValue(columnName);
        }
      }

      // Falls back to the raw driver message when there was no unique violation or the pattern did
      // not match.
      if (StringUtils.isEmpty(_message)) {
        _message = message;
      }
    }
  }

  @Override
  public String getMessage() {
    return _message;
  }

  static final class MessageStrings {

    private MessageStrings() {
    }

    public static String uniqueValue(final String columnName) {
      return MessageFormat.format(Messages.getString("generic.field.not.unique"), columnName);
    }
  }
}
