/*
 * Ensures the ETA webhook HMAC secret key property is set at startup, following the same pattern
 * as the shared secret step. An existing non-blank value is kept even if too short, with a warning
 * that gives its byte length and the minimum. Otherwise a fresh random hex secret is generated and
 * persisted through the properties provider, and the result of that write is logged.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.HexFormat;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init24EtaWebhookSecretGenerator implements Initializer {

  private static final int SECRET_BYTES = 32;
  /**
   * The minimum equals the generated size, so a generated secret always passes. The 32 random
   * bytes become 64 hex characters, which are 64 UTF-8 bytes.
   */
  static final int MIN_SECRET_BYTES = SECRET_BYTES;

  private static final Logger logger = LoggerFactory.getLogger(Init24EtaWebhookSecretGenerator.class);

  private final PropertiesProvider propertiesProvider;

  Init24EtaWebhookSecretGenerator(final PropertiesProvider propertiesProvider) {
    this.propertiesProvider = propertiesProvider;
  }

  @Override
  public void execute() {
    String existingSecret = propertiesProvider.getEtaWebhookHmacSecretKey();
    if (StringUtils.isNotBlank(existingSecret)) {
      // Length is measured in UTF-8 bytes, not characters. A 10-character ASCII value counts as 10
      // and falls below 32, while 16 two-byte characters count as 32 and pass.
      int utf8Length = existingSecret.getBytes(StandardCharsets.UTF_8).length;
      if (utf8Length < MIN_SECRET_BYTES) {
        logger.warn(MessageStrings.invalidSecret("eta.webhook.hmac.secret-key", utf8Length, MIN_SECRET_BYTES));
      }

      return;
    }

    // A failed write is only logged as a warning. The property stays blank, so the next startup
    // generates again.
    boolean persisted = propertiesProvider.setEtaWebhookHmacSecretKey(generate());
    if (persisted) {
      logger.info(MessageStrings.generatedSecret("eta.webhook.hmac.secret-key"));
    } else {
      logger.warn(MessageStrings.persistFailed("eta.webhook.hmac.secret-key"));
    }
  }

  /**
   * SecureRandom fills the buffer and HexFormat renders each byte as two lowercase hex digits, so
   * the stored string is always 64 characters long.
   */
  private static String generate() {
    byte[] secretBytes = new byte[SECRET_BYTES];
    new SecureRandom().nextBytes(secretBytes);
    return HexFormat.of().formatHex(secretBytes);
  }

  /**
   * Each text takes the property key as its first MessageFormat argument. invalidSecret also
   * passes the measured length and the minimum.
   */
  static final class MessageStrings {
    private MessageStrings() {}

    public static String generatedSecret(final String key) {
      return MessageFormat.format(Messages.getString("eta.webhook.secret.generated"), key);
    }

    public static String persistFailed(final String key) {
      return MessageFormat.format(Messages.getString("eta.webhook.secret.persist.failed"), key);
    }

    public static String invalidSecret(final String key, final int length, final int minimum) {
      return MessageFormat.format(Messages.getString("eta.webhook.secret.invalid"), key, length, minimum);
    }
  }
}
