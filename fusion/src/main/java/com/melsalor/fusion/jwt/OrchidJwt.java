package com.melsalor.fusion.jwt;

/**
 * A JSON Web Token required for Orchid access.
 */
public final class OrchidJwt extends JwtHolder
{
  /**
   * Get a OrchidJwt object from the Orchid JWT encoding.
   * @param jwt The Orchid JWT encoding.
   * @return A OrchidJwt object from the Orchid JWT encoding provided.
   */
  public static OrchidJwt from(final String jwt)
  {
    // An empty encoding is rejected by the JwtHolder constructor with the jwt.token.invalid
    // message.
    return new OrchidJwt(jwt);
  }

  private OrchidJwt(final String jwt)
  {
    super(jwt);
  }
}
