package com.melsalor.fusion.jwt;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.Strings;

/**
 * A container object for JSON Web Tokens.
 */
abstract class JwtHolder
{
  /** The JWT encoding. */
  private final String jwt;

  protected JwtHolder(final String jwt)
  {
    // Only emptiness is checked here. The encoding is not parsed or verified, and any string that
    // passes is stored unchanged and returned by get().
    Strings.requireNonEmpty(jwt,
                            MessageStrings::invalidToken);
    this.jwt = jwt;
  }

  /**
   * Get the JWT encoding.
   * @return The JWT encoding.
   */
  public String get()
  {
    return this.jwt;
  }

  /**
   * Message constants for the class.
   */
  static final class MessageStrings
  {
    private MessageStrings()
    {
      // Prevent instantiation for constants class.
    }

    /**
     * @return The message for {@code jwt.token.invalid}.
     */
    public static String invalidToken()
    {
      return Messages.getString("jwt.token.invalid");
    }
  }
}
