/*
 * Ensures the ETA API shared secret property holds a value at startup. An existing non-blank
 * secret is only checked, by deriving a key from it, and is never replaced, even when invalid. A
 * missing or blank secret is generated by SharedSecretUtil and written back through the properties
 * provider. Outcomes are logged with localized texts from MessageStrings.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.InvalidSecretException;
import com.melsalor.fusion.utility.authentication.SharedSecretUtil;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init21EtaSharedSecretGenerator implements Initializer {

  private static final Logger logger = LoggerFactory.getLogger(Init21EtaSharedSecretGenerator.class);

  private final PropertiesProvider propertiesProvider;

  Init21EtaSharedSecretGenerator(final PropertiesProvider propertiesProvider) {
    this.propertiesProvider = propertiesProvider;
  }

  @Override
  public void execute() {
    String existingSecret = propertiesProvider.getEtaApiSharedSecret();
    // Blank counts as missing. An invalid secret only produces a warning, and execute returns
    // without generating a new one.
    if (StringUtils.isNotBlank(existingSecret)) {
      try {
        // Deriving the key validates the existing secret
        SharedSecretUtil.deriveKey(existingSecret);
      } catch (InvalidSecretException ex) {
        logger.warn(MessageStrings.invalidSecret(ex.getMessage()));
      }

      return;
    }

    // The setter reports whether the value was persisted. A failed write is logged as a warning
    // and does not stop startup.
    boolean persisted = propertiesProvider.setEtaApiSharedSecret(SharedSecretUtil.generate());
    if (persisted) {
      logger.info(MessageStrings.generatedSecret());
    } else {
      logger.warn(MessageStrings.persistFailed());
    }
  }

  /**
   * Looks up message keys in Messages. invalidSecret substitutes the exception's message into the
   * pattern via MessageFormat.
   */
  static final class MessageStrings {
    private MessageStrings() {}

    public static String generatedSecret() {
      return Messages.getString("initialization.eta.secret.generated");
    }

    public static String invalidSecret(final String reason) {
      return MessageFormat.format(Messages.getString("initialization.eta.secret.invalid"), reason);
    }

    public static String persistFailed() {
      return Messages.getString("initialization.eta.secret.persist.failed");
    }
  }
}
