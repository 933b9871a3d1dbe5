package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.endpoints.requests.PostLoginRequest;

public class LdapPrincipalMatcher {

    public static class Result {
        private final boolean match;
        private final String username;
        private final String domain;

        private Result(final boolean match, final String username, final String domain) {
            this.match = match;
            this.username = username;
            this.domain = domain;
        }

        public boolean isMatch() {
            return match;
        }

        public String getUsername() {
            return username;
        }

        public String getDomain() {
            return domain;
        }
    }

    private LdapPrincipalMatcher() {
    }

    public static Result match(final PostLoginRequest request) {
        String userNameFromRequest = request.username;
        int atIndex = userNameFromRequest.indexOf('@');
        int slashIndex = userNameFromRequest.indexOf('\\');

        if (atIndex != -1 && slashIndex == -1) {
            return new Result(true, userNameFromRequest.substring(0, atIndex),
                    userNameFromRequest.substring(atIndex + 1));
        } else if (slashIndex != -1 && atIndex == -1) {
            return new Result(true, userNameFromRequest.substring(slashIndex + 1),
                    userNameFromRequest.substring(0, slashIndex));
        } else {
            return new Result(false, null, null);
        }
    }
}
