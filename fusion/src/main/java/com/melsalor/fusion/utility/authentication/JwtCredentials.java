package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.jwt.FusionJwt;

/**
 * JWT credentials.
 */
public class JwtCredentials extends FusionCredentials {
	private final FusionJwt jwt;

	/**
	 * Instantiates a new Jwt credentials.
	 *
	 * @param jwt the jwt
	 * @param source the source from which these credentials originated
	 */
	public JwtCredentials(final FusionJwt jwt, final Credentials.Source source) {
		super(source);
		// The jwt is stored as given. getWho dereferences it, so it must be non-null.
		this.jwt = jwt;
	}

	/**
	 * Gets the JSON Web Token for this subject.
	 *
	 * @return the JSON Web Token
	 */
	public FusionJwt getFusionJwt() {
		return jwt;
	}

	/**
	 * The dispatcher overload for JwtCredentials is selected, and acceptAdmin does the same for
	 * admin checks.
	 */
	@Override
	public FusionSubject accept(final AuthDispatcher dispatcher) {
		return dispatcher.dispatch(this);
	}

	@Override
	FusionSubject acceptAdmin(final AuthDispatcher dispatcher) {
		return dispatcher.dispatchAdmin(this);
	}

	@Override
	public String getWho() {
		return jwt.get();
	}
}
