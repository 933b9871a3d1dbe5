/*
 * Reads the FusionJwt property from an AuthContext, returning null when absent or another type.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.jwt.FusionJwt;

public class JwtAuth {

	private JwtAuth() {}

	public static FusionJwt get(AuthContext authContext) {
		Object fusionJwt = authContext.getProperty(AuthContext.Property.FUSION_JWT);
		return fusionJwt instanceof FusionJwt ? (FusionJwt) fusionJwt : null;
	}
}
