package com.melsalor.fusion.utility.authentication;

/**
 * An identifying object for an authenticated subject. This can be an internal
 * user or an external user, or anything else that users can authenticate to via
 * supported methods.
 */
public interface Identity {
	AuthProvider getProvider();
	String getName();
	String getId();

	/**
	 * Double dispatch: each identity calls the visitor overload for its own concrete type.
	 */
	void accept(IdentityVisitor visitor);
}
