/*
 * Maps the outcome of an authentication chain onto an Auth.AuthResult. A skipped result is
 * reported as missing credentials, a failed one keeps the chain's error, and any other result
 * succeeds with the chain's AuthContext.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;

public class AuthChain
{
    private AuthChain()
    {
    }

    static final class MessageStrings
    {
        private MessageStrings()
        {
        }

        public static String missingCredentials()
        {
            return Messages.getString("authorization.credentials.missing");
        }

        public static String wrapRootCause(String wrapperCause, String rootCause)
        {
            // Fills the localized root-cause template with the wrapper cause as {0} and the root
            // cause as {1}.
            return MessageFormat.format(Messages.getString("generic.root.cause"), wrapperCause, rootCause);
        }

    }

    public static Auth.AuthResult convert(Chain.ChainResult<AuthContext> result)
    {
        // Skipped is tested before failed, so a result that is both is reported as missing
        // credentials.
        if (result.isSkipped()) {
            return Auth.AuthResult.failure(MessageStrings.missingCredentials());
        }
        else if (result.isFailed()) {
            return Auth.AuthResult.failure(result.getError());
        }
        else {
            return Auth.AuthResult.success(result.getValue());
        }
    }

}
