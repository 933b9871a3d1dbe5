package com.melsalor.fusion.jwt;

/**
 * A JSON Web Token required for Fusion access.
 */
public final class FusionJwt extends JwtHolder
{
  /**
   * Get a FusionJwt object from the Fusion JWT encoding.
   * @param jwt The Fusion JWT encoding.
   * @return A FusionJwt object from the Fusion JWT encoding provided.
   */
  public static FusionJwt from(final String jwt)
  {
    // An empty encoding is rejected by the JwtHolder constructor with the jwt.token.invalid
    // message.
    return new FusionJwt(jwt);
  }

  private FusionJwt(final String jwt)
  {
    super(jwt);
  }
}
