/*
 * Command-line tool that generates an RSA key pair, verifies a plugin provider JSON file, or signs
 * one. main removes an optional -verbose flag, builds the tool through Builder and passes the
 * remaining arguments to sign(String[]), which dispatches on the first one. Signing loads the JSON
 * with Jackson, embeds the icon in logo as a data URI, and signs PluginVerifier's string with
 * SHA256withRSA. It then writes a pretty-printed copy and verifies that copy again from disk. The
 * verbose flag gates print and println, while usage text, results and errors always reach standard
 * output.
 */
package com.melsalor.fusion.plugins;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class PluginSignTool {

	/**
	 * build() supplies a default ObjectMapper, and a PluginVerifier using
	 * DefaultPluginProviderValidator, for any collaborator left null.
	 */
	static public class Builder {

		private ObjectMapper objectMapper;
		private PluginVerifier pluginVerifier;
		private boolean verbose = false;

		public Builder() {}

		public Builder setPluginVerifier(PluginVerifier pluginVerifier) {
			this.pluginVerifier = pluginVerifier;
			return this;
		}

		public Builder setObjectMapper(ObjectMapper objectMapper) {
			this.objectMapper = objectMapper;
			return this;
		}

		public Builder setVerbose(boolean verbose) {
			this.verbose = verbose;
			return this;
		}

		public PluginSignTool build() {

			if (objectMapper == null) {
				objectMapper = new ObjectMapper();
			}

			if (pluginVerifier == null) {
				pluginVerifier = new PluginVerifier(new DefaultPluginProviderValidator());
			}

			return new PluginSignTool(this);
		}
	}

	private final ObjectMapper objectMapper;
	private final PluginVerifier pluginVerifier;
	private final boolean verbose;

	private PluginSignTool(Builder builder) {

		this.objectMapper = builder.objectMapper;
		this.pluginVerifier = builder.pluginVerifier;
		this.verbose = builder.verbose;
	}

	/**
	 * Expects only the Base64 body of a PKCS#8 key, as loadPrivateKeyFile produces. The cast
	 * throws ClassCastException for a key without CRT parameters. A mismatch with
	 * PluginVerifier.PUBLIC_KEY_STR raises IllegalArgumentException, so signing only proceeds with
	 * a key whose output the default verifySignature can accept.
	 */
	public PrivateKey loadPrivateKey(String privateKeyStr) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKeyStr));
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);
		// Derive the public key and make sure it is the one plugins are verified against
		RSAPrivateCrtKey rsaPrivateKey = (RSAPrivateCrtKey)privateKey;
		RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(rsaPrivateKey.getModulus(), rsaPrivateKey.getPublicExponent());
		PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
		String publicKeyStr = new String(Base64.getEncoder().encode(publicKey.getEncoded()));
		if (!PluginVerifier.PUBLIC_KEY_STR.equals(publicKeyStr)) {
			String message = "The specified private key does not match the public key.";
			println(message);
			throw new IllegalArgumentException(message);
		}
		return privateKey;
	}

	public PluginProvider loadPluginProvider(String providerPath) throws IOException {
		try (InputStream in = new FileInputStream(new File(providerPath))) {
			String json = readAsString(in);
			return objectMapper.readValue(json, PluginProvider.class);
		}
	}

	private void print(String s) {
		if (verbose) {
			System.out.print(s);
		}
	}

	private void println(String s) {
		if (verbose) {
			System.out.println(s);
		}
	}
	
	/**
	 * Every termination in this class passes through here, and always with status 1.
	 */
	public void exit(int status) {
		System.exit(status);
	}

	/**
	 * PluginVerifier catches its own exceptions and returns false, so a malformed provider prints
	 * FAILED instead of throwing.
	 */
	public boolean verifyPluginProvider(PluginProvider pluginProvider) throws Exception {
		print("verifying signature ... ");
		boolean verified = pluginVerifier.verifySignature(pluginProvider);
		print(verified ? "OK\n" : "FAILED\n");
		return verified;
	}

	public void usage() {
		System.out.println("<-verbose> -keygen destinationFolder");
		System.out.println("<-verbose> -verify provider.json");
		System.out.println("<-verbose> -sign provider.json icon.jpg private.key");
		exit(1);
	}

	/**
	 * List.remove drops only the first -verbose, wherever it appears; for example, [-sign,
	 * -verbose, a.json, b.png, k.key] becomes a four-argument -sign command.
	 */
	public static void main(String[] args) throws Exception {

		List<String> argsList = new ArrayList<>(Arrays.asList(args));
		boolean verbose = argsList.remove("-verbose");
		PluginSignTool pluginSignTool = new Builder().setVerbose(verbose).build();
		try {
			pluginSignTool.sign(argsList.toArray(new String[argsList.size()]));
		}
		catch (Exception e) {
			if (verbose) {
				System.out.println(e.getMessage());
				throw e;
			}
			System.out.println(e.getMessage());
			pluginSignTool.exit(1);
		}
	}

	/**
	 * -keygen and -verify need exactly 2 arguments and -sign needs 4; a wrong count or an unknown
	 * option prints usage. The returns after usage() stop further work if exit() returns.
	 */
	public void sign(String[] args) throws Exception {

		if (args.length == 0) {
			usage();
			return;
		}

		String providerPath = null;
		String iconPath = null;
		String privateKeyPath = null;

		switch (args[0]) {
			case "-keygen":
				if (args.length != 2) {
					usage();
				}
				else {
					generateKeyPair(args[1]);
				}
				return;
			case "-verify":
				if (args.length != 2) {
					usage();
					return;
				}
				providerPath = args[1];
				break;
			case "-sign":
				if (args.length != 4) {
					usage();
					return;
				}
				providerPath = args[1];
				iconPath = args[2];
				privateKeyPath = args[3];
				break;
			default:
				usage();
				return;
		}

		println("loading json: " + providerPath);
		PluginProvider pluginProvider = loadPluginProvider(providerPath);

		if (args[0].equals("-verify")) {
			boolean verified = verifyPluginProvider(pluginProvider);
			if (!verified) {
				System.out.println("verification FAILED");
				exit(1);
			}
			return;
		}

		println("loading icon: " + iconPath);
		// The logo is replaced before signing, so the signature covers the embedded icon and not
		// the logo from the input JSON.
		pluginProvider.logo = loadImage(iconPath);

		println("loading private key: " + privateKeyPath);
		PrivateKey privateKey = loadPrivateKeyFile(privateKeyPath);

		print("signing ... ");
		pluginProvider.signature = sign(getSignatureHash(pluginProvider), privateKey);
		print("OK\n");

		// acme.json becomes acmeSigned.json, and acme falls back to acmeSigned.json as well.
		// replace changes every occurrence, so a.json.json becomes aSigned.jsonSigned.json.
		String outputFilePath = providerPath.replace(".json", "Signed.json");
		if (outputFilePath.equals(providerPath)) {
			outputFilePath = providerPath + "Signed.json";
		}
		println("writing to: " + outputFilePath);
		String prettyJsonString = writeSignedProvider(pluginProvider, outputFilePath);
		if (prettyJsonString != null) {
			println("--------------------------------------------------------------------------------");
			System.out.println(prettyJsonString);
		}
		else {
			System.out.println("verification FAILED");
			exit(1);
		}
	}

	/**
	 * Gson re-parses Jackson's output and pretty-prints it with HTML escaping off, so characters
	 * such as Base64 '=' padding stay literal instead of becoming unicode escapes. The file is
	 * then read back and verified, which checks what actually reached disk. On failure the file is
	 * deleted and null is returned.
	 */
	public String writeSignedProvider(PluginProvider pluginProvider, String outputFilePath) throws IOException, Exception {
		String signedJSON = objectMapper.writeValueAsString(pluginProvider);
		Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create(); 
		JsonParser jp = new JsonParser(); 
		JsonElement je = jp.parse(signedJSON); 
		String prettyJsonString = gson.toJson(je);
		try (PrintWriter out = new PrintWriter(new File(outputFilePath), "UTF-8")) {
			out.println(prettyJsonString);
		}

		if (!verifyPluginProvider(loadPluginProvider(outputFilePath))) {
			new File(outputFilePath).delete();
			return null;
		}
		
		return prettyJsonString;
	}

	/**
	 * Signing and verification both build their string from the same PluginVerifier method, so the
	 * fields and their order match.
	 */
	public String getSignatureHash(PluginProvider pluginProvider) {
		return pluginVerifier.getSignatureHash(pluginProvider);
	}

	/**
	 * CRLF is normalised first because the header and footer patterns end in \n. The BEGIN and END
	 * lines and the remaining breaks are then stripped, whatever their label. Since '.' does not
	 * match a newline, each pattern removes a single line.
	 */
	public PrivateKey loadPrivateKeyFile(String privateKeyPath) throws FileNotFoundException, IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		try (InputStream in = new FileInputStream(new File(privateKeyPath))) {
			String privateKeyStr = readAsString(in);
			privateKeyStr = privateKeyStr.replaceAll("\r\n", "\n");
			privateKeyStr = privateKeyStr.replaceAll("-----BEGIN.*-----\n", "");
			privateKeyStr = privateKeyStr.replaceAll("-----END.*-----\n", "");
			privateKeyStr = privateKeyStr.replaceAll("\n", "");
			return loadPrivateKey(privateKeyStr);
		}
	}

	/**
	 * Produces, for example, data:image/png;base64,.... SVG is recognised only by its extension,
	 * because ImageIO reads no SVG by default. Other formats are identified from the bytes by the
	 * first ImageIO reader, and next() throws NoSuchElementException when no reader recognises
	 * them.
	 */
	public String loadImage(String iconPath) throws IOException {
		try (InputStream in = new FileInputStream(new File(iconPath))) {
			byte[] imageBytes = readAsByteArray(in);
			String formatString;
			if (iconPath.toLowerCase().endsWith(".svg")) {
				formatString = "svg+xml";
			}
			else {
				try (ImageInputStream imageInputStream = ImageIO.createImageInputStream(new ByteArrayInputStream(imageBytes))) {
					ImageReader reader = ImageIO.getImageReaders(imageInputStream).next();
					formatString = reader.getFormatName();
					reader.dispose();
				}
			}
			StringBuilder logoBuilder = new StringBuilder();
			logoBuilder.append("data:image/");
			logoBuilder.append(formatString.toLowerCase());
			logoBuilder.append(";base64,");
			logoBuilder.append(Base64.getEncoder().encodeToString(imageBytes));
			return logoBuilder.toString();
		}
	}

	/**
	 * Reads to end of stream in 1024-byte chunks; an empty stream gives an empty array. The caller
	 * closes the stream.
	 */
	private static byte[] readAsByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int nRead;
		while ((nRead = is.read(data, 0, data.length)) != -1) {
			buffer.write(data, 0, nRead);
		}
		buffer.flush();
		byte[] byteArray = buffer.toByteArray();
		return byteArray;
	}

	private static String readAsString(InputStream is) throws IOException {
		byte[] byteArray = readAsByteArray(is);
		// Decodes as UTF-8.
		return new String(byteArray, StandardCharsets.UTF_8);
	}

	public static String certToString(Key key, String keyType) {
		StringWriter sw = new StringWriter();
		sw.write("-----BEGIN " + keyType + "-----\n");
		// A newline follows every full 64 characters; for example, 392 characters give six full
		// lines and a final line of 8.
		sw.write(Base64.getEncoder().encodeToString(key.getEncoded()).replaceAll("(.{64})", "$1\n"));
		sw.write("\n-----END " + keyType + "-----\n");
		return sw.toString();
	}

	/**
	 * The folder is checked before any key is generated. Both files are overwritten if present.
	 * The private file holds the PKCS#8 encoding under the given label, which loadPrivateKeyFile
	 * strips.
	 */
	public KeyPair generateKeyPair(String outputFolderPath) throws Exception {

		File outputFolder = new File(outputFolderPath);
		if (!outputFolder.exists()) {
			String message = "destination folder does not exist: " + outputFolderPath;
			println(message);
			throw new IllegalArgumentException(message);
		}
		if (!outputFolder.isDirectory()) {
			String message = "destination folder is not a directory: " + outputFolderPath;
			println(message);
			throw new IllegalArgumentException(message);
		}

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048, new SecureRandom());
		KeyPair keyPair = generator.generateKeyPair();

		File publicKeyFile = new File(outputFolder, "fusion_plugins_public.key");
		String publicKeyStr = certToString(keyPair.getPublic(), "RSA PUBLIC KEY");
		try (PrintWriter out = new PrintWriter(publicKeyFile)) {
			out.println(publicKeyStr);
		}

		if (verbose) {
			println(publicKeyFile.getAbsolutePath());
			println(new String(Base64.getEncoder().encode(keyPair.getPublic().getEncoded())));
		}

		File privateKeyFile = new File(outputFolder, "fusion_plugins_private.key");
		String privateKeyStr = certToString(keyPair.getPrivate(), "RSA PRIVATE KEY");
		try (PrintWriter out = new PrintWriter(privateKeyFile)) {
			out.println(privateKeyStr);
		}

		if (verbose) {
			println(privateKeyFile.getAbsolutePath());
			println(new String(Base64.getEncoder().encode(keyPair.getPrivate().getEncoded())));
		}

		return keyPair;
	}
	
	/**
	 * Returns the Base64 SHA256withRSA signature of the UTF-8 bytes of plainText, which is the
	 * form verifySignature decodes.
	 */
	public String sign(String plainText, PrivateKey privateKey) throws Exception {
		Signature privateSignature = Signature.getInstance("SHA256withRSA");
		privateSignature.initSign(privateKey);
		privateSignature.update(plainText.getBytes("UTF-8"));

	    byte[] signature = privateSignature.sign();

	    return Base64.getEncoder().encodeToString(signature);
	}
}
