package com.melsalor.fusion.utility.authentication;

import java.util.Map;
import java.util.Set;

/**
 * Custom source of claims for {@link Identity}
 */
public interface ClaimsProvider {
    /**
     * ExternalIdentity passes both calls straight through to these methods.
     */
    Map<String, Set<String>> getDomainGroups();

    Map<String, Map<String, Set<String>>> getAttributes();
}
