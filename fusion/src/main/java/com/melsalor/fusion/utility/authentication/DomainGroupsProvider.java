package com.melsalor.fusion.utility.authentication;

import java.util.Map;
import java.util.Set;

public interface DomainGroupsProvider
{
    /** @return Map<Domain Name, Set<Group Email>> **/
    Map<String, Set<String>> getDomainGroups();
}
