package com.melsalor.fusion.plugins;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks a provider's signature against an RSA public key. Every failure, including validation, is
 * logged and reported as false.
 */
public class PluginVerifier {

	private static final Logger logger = LoggerFactory.getLogger(PluginVerifier.class);

	/*
	  Used to verify the "signature" in the JSON file for a plugin.
	 */
	public static final String PUBLIC_KEY_STR = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtANIf625xOLgOT5owZc6KPhgicCFSAAzOQI6bDZ91xfRivpySurUQk9i+V0yBR/aQrY/zBzF+MF8SpGIsYtgRjnIAg52Y8ZTT1xpILzMfQMgL9bqav/ImAsKvkl9hNPHRMITcC3lfoca9Kk75uEFArg+a7jbOOr2l5OoaHKhiA2k5haC5Nr1jZJGgRenwUtM50IQP8v3DxtsqYT1BO5aDhUblmTggA33fqptE76PUivJOFOKOzwsnfU8Plbptomj+NhZiXLJtXBrFzyIZySX4WEiXnBs29Pwv7gYKNwyN4ipJEM0K6W2TaM/4cWRe/+kvnrARcU7ZWp+1wVJIx7zaQIDAQAB";

	private final PluginProviderValidator pluginProviderValidator;

	public PluginVerifier(PluginProviderValidator pluginProviderValidator) {
		this.pluginProviderValidator = pluginProviderValidator;
	}

	/**
	 Validates that pluginProvider.signature was signed with the private key associated with the public key used.
	 @param pluginProvider The PluginProvider object from loading the plugin JSON.
	 @return true if the signature in the JSON is valid for the private key associated with the public key used for the validation.
	 */
	public boolean verifySignature(PluginProvider pluginProvider) {

		return verifySignature(pluginProvider, PUBLIC_KEY_STR);
	}

	/**
	 Validates that pluginProvider.signature was signed with the private key associated with the specified public key.
	 @param pluginProvider The PluginProvider object from loading the plugin JSON.
	 @param publicKeyStry The public key to use for verification base64 encoded.
	 @return true if the signature in the JSON is valid for the private key associated with the specified public key.
	 */
	public boolean verifySignature(PluginProvider pluginProvider, String publicKeyStry) {

		try {
			// Validation runs first so getSignatureHash never reads fields of a null support
			// object. Its IllegalStateException ends as false.
			pluginProviderValidator.validate(pluginProvider);
			String signatureHash = getSignatureHash(pluginProvider);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// Expects base64 of an X.509 SubjectPublicKeyInfo encoding, as produced by
			// PublicKey.getEncoded.
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyStry));
			PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

			Signature publicSignature = Signature.getInstance("SHA256withRSA");
			publicSignature.initVerify(publicKey);
			publicSignature.update(signatureHash.getBytes("UTF-8"));
			// A null or non-base64 signature throws here and ends as false.
			byte[] signatureBytes = Base64.getDecoder().decode(pluginProvider.signature);

			return publicSignature.verify(signatureBytes);
		}
		catch (Exception e) {
			logger.warn("Unable to verify plugin", e);
		}

		return false;
	}

	/**
	 * Returns the plain text that is signed, not a digest. Fields follow their labels in a fixed
	 * order, for example a name of X gives "nameXlogo..." and so on. Changing the order or labels
	 * invalidates existing signatures. The signature field is excluded.
	 */
	public String getSignatureHash(PluginProvider pluginProvider) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("name");
		stringBuilder.append(pluginProvider.name);
		stringBuilder.append("logo");
		stringBuilder.append(pluginProvider.logo);
		stringBuilder.append("support.url");
		stringBuilder.append(pluginProvider.support.url);
		stringBuilder.append("support.email");
		stringBuilder.append(pluginProvider.support.email);
		stringBuilder.append("support.phone");
		stringBuilder.append(pluginProvider.support.phone);
		return stringBuilder.toString();
	}
}
