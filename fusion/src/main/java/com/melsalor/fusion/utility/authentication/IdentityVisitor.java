/*
 * Visitor reached through Identity.accept, overloaded for Fusion users and external identities.
 */
package com.melsalor.fusion.utility.authentication;

public interface IdentityVisitor {

	void visit(FusionAuthenticator.FusionUser fusionUser);

	void visit(ExternalIdentity externalIdentity);

}
