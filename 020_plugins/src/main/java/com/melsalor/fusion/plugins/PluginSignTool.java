/*
 * Command-line tool that generates RSA key pairs, signs plugin provider JSON files and verifies
 * their signatures. main strips a -verbose flag, builds the tool through Builder and passes the
 * remaining arguments to sign(String[]), which dispatches on the first argument. Signing reads the
 * provider JSON with Jackson and embeds the icon as a Base64 data URI in logo. It then loads a
 * PEM-style private key that must match one fixed embedded public key, signs the hash that
 * PluginVerifier derives from the provider, and writes a pretty-printed copy that is read back and
 * verified before it is kept. The ObjectMapper, PluginVerifier and verbose flag are set once at
 * construction and shared by every step.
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
import javax.xml.bind.DatatypeConverter;

/**
 * Instances are created only through Builder because the constructor is private, and all fields
 * are final and set once.
 */
public class PluginSignTool {

    /**
     * Reads provider JSON into PluginProvider and also writes the signed provider back out, so the
     * written file is parsed with the same mapper that produced it.
     */
    private final ObjectMapper objectMapper;
    /**
     * Supplies both the hash that gets signed and the signature check, so signing and verification
     * agree on what the signature covers.
     */
    private final PluginVerifier pluginVerifier;
    /**
     * Gates print and println only; usage text, failure messages and the final JSON are written to
     * standard output regardless.
     */
    private final boolean verbose;
    
    public static class Builder {
        private ObjectMapper objectMapper;
        private PluginVerifier pluginVerifier;
        private boolean verbose;

        public Builder() {
            verbose = false;
        }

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

        /**
         * Defaults are stored on the builder itself before copying, so calling build() twice on
         * one builder reuses the same defaulted mapper and verifier.
         */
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

    private PluginSignTool(Builder builder) {
        objectMapper = builder.objectMapper;
        pluginVerifier = builder.pluginVerifier;
        verbose = builder.verbose;
    }

    /**
     * Expects the bare Base64 body of a PKCS#8 RSA key with no PEM lines or line breaks, as
     * produced by loadPrivateKeyFile. The cast requires a key that carries CRT fields, which
     * expose the public exponent. The public key is rebuilt from the modulus and exponent,
     * X.509-encoded by getEncoded and Base64-encoded so it can be compared as text.
     */
    public PrivateKey loadPrivateKey(String privateKeyStr) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKeyStr));
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);

        RSAPrivateCrtKey rsaPrivateKey = (RSAPrivateCrtKey)privateKey;
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(rsaPrivateKey.getModulus(), rsaPrivateKey.getPublicExponent());

        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        String publicKeyStr = new String(Base64.getEncoder().encode(publicKey.getEncoded()));
        
        //
        // safety check in case someone mixes private/public keys.
        //
        if (!"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtANIf625xOLgOT5owZc6KPhgicCFSAAzOQI6bDZ91xfRivpySurUQk9i+V0yBR/aQrY/zBzF+MF8SpGIsYtgRjnIAg52Y8ZTT1xpILzMfQMgL9bqav/ImAsKvkl9hNPHRMITcC3lfoca9Kk75uEFArg+a7jbOOr2l5OoaHKhiA2k5haC5Nr1jZJGgRenwUtM50IQP8v3DxtsqYT1BO5aDhUblmTggA33fqptE76PUivJOFOKOzwsnfU8Plbptomj+NhZiXLJtXBrFzyIZySX4WEiXnBs29Pwv7gYKNwyN4ipJEM0K6W2TaM/4cWRe/+kvnrARcU7ZWp+1wVJIx7zaQIDAQAB".equals(publicKeyStr)) {
            // A key whose derived public key differs from the embedded one is rejected before it
            // can produce any signature; the message is printed only when verbose but is always
            // carried by the exception.
            String message = "The specified private key does not match the public key.";
            println(message);
            throw new IllegalArgumentException(message);
        }
        
        return privateKey;
    }

    /**
     * The whole file is read as UTF-8 text before mapping, so a missing file surfaces as
     * FileNotFoundException and bad JSON as a Jackson exception; the stream is closed in both
     * cases.
     */
    public PluginProvider loadPluginProvider(String providerPath) throws IOException {
        try(final InputStream in = new FileInputStream(new File(providerPath))) {
            final String json = readAsString(in);
            final PluginProvider pluginProvider = objectMapper.readValue(json, PluginProvider.class);
            return pluginProvider;
        }
    }

    private void print(String s) {
        if (verbose) System.out.print(s);
    }

    private void println(String s) {
        if (verbose) System.out.println(s);
    }

    /**
     * Every exit in this class goes through this method, including those from usage, main and
     * sign.
     */
    public void exit(int status) {
        System.exit(status);
    }
    
    /**
     * When verbose, OK or FAILED is printed on the same line as the progress text; the verifier's
     * verdict is returned unchanged and its exceptions propagate.
     */
    public boolean verifyPluginProvider(PluginProvider pluginProvider) throws Exception {
        print("verifying signature ... ");
        boolean verified = pluginVerifier.verifySignature(pluginProvider);
        print(verified ? "OK" + '\n' : "FAILED" + '\n');
        return verified;
    }

    /**
     * Prints even when not verbose and then ends the process with status 1.
     */
    public void usage() {
        System.out.println("<-verbose> -keygen destinationFolder");
        System.out.println("<-verbose> -verify provider.json");
        System.out.println("<-verbose> -sign provider.json icon.jpg private.key");
        exit(1);
    }

    /**
     * List.remove(Object) deletes only the first -verbose and reports whether it was found, so the
     * flag may sit anywhere; for example, "-verify p.json -verbose" becomes "-verify p.json" with
     * verbose on.
     */
    public static void main(String[] args) throws Exception {
        final List<String> argsList = new ArrayList<String>(Arrays.asList(args));
        final boolean verbose = argsList.remove("-verbose");
        final PluginSignTool pluginSignTool = new Builder().setVerbose(verbose).build();
        try {
            pluginSignTool.sign(argsList.toArray(new String[argsList.size()]));
        } catch (Exception e) {
            // In verbose mode the exception is rethrown after its message, so the JVM also reports
            // the stack trace; otherwise only the message is shown and the status is 1.
            if (verbose) {
                System.out.println(e.getMessage());
                throw e;
            }
            else {
                System.out.println(e.getMessage());
                pluginSignTool.exit(1);
            }
        }
    }

    /**
     * Dispatches on args[0]: -keygen finishes on its own, while -verify and -sign share the JSON
     * loading below. A wrong argument count or an unknown flag ends in usage(). Arguments are
     * positional, so -sign needs exactly the provider, icon and key paths, in that order.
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

        //
        // load the json
        //
        println("loading json: " + providerPath);
        // Both remaining commands need the parsed provider; -verify stops right after its check
        // below.
        final PluginProvider pluginProvider = loadPluginProvider(providerPath);

        //
        // verify
        //
        if (args[0].equals("-verify")) {
            // A failed check prints regardless of verbose and exits with 1; success returns
            // silently unless verbose.
            final boolean verified = verifyPluginProvider(pluginProvider);
            if (!verified) {
                System.out.println("verification FAILED");
                exit(1);
            }
            return;
        }

        //
        // load and set the icon
        //
        println("loading icon: " + iconPath);
        // The logo is replaced before the hash is taken, so the hash is computed from the provider
        // with the new icon already in place.
        pluginProvider.logo = loadImage(iconPath);

        //
        // load the private key and sign the plugin provider
        //
        println("loading private key: " + privateKeyPath);
        final PrivateKey privateKey = loadPrivateKeyFile(privateKeyPath);
        print("signing ... ");
        // The signature is assigned last, after every other field that the hash might read has
        // been set.
        pluginProvider.signature = sign(getSignatureHash(pluginProvider), privateKey);
        print("OK" + '\n');
        
        //
        // output json
        //
        String outputFilePath = providerPath.replaceAll("\\.json$", "Signed.json");
        // The regex replaces only a lowercase .json at the end, so plugin.json becomes
        // pluginSigned.json. Any other name, plugin.JSON included, is left unchanged by the regex
        // and gets Signed.json appended, so plugin.txt becomes plugin.txtSigned.json.
        if (outputFilePath.equals(providerPath)) {
            outputFilePath = providerPath + "Signed.json";
        }
        println("writing to: " + outputFilePath);
        // A null result means the written file failed re-verification and has already been
        // deleted.
        final String prettyJsonString = writeSignedProvider(pluginProvider, outputFilePath);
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
     * Serialises with Jackson, then reparses with Gson only to pretty-print. HTML escaping is
     * disabled so that characters such as = in the Base64 logo and signature are written literally
     * rather than as Unicode escape sequences.
     */
    public String writeSignedProvider(PluginProvider signedProvider, String outputFilePath) throws IOException, Exception {
        final String signedJSON = objectMapper.writeValueAsString(signedProvider);
        final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create(); 
        final JsonParser jp = new JsonParser();
        final JsonElement je = jp.parse(signedJSON);
        final String prettyJsonString = gson.toJson(je);
        
        // The file is written as UTF-8 with a trailing line separator, and any existing file at
        // the path is overwritten.
        try (PrintWriter out = new PrintWriter(new File(outputFilePath), "UTF-8")) {
            out.println(prettyJsonString);
        }
        
        // make sure it validates before returning
        if (!verifyPluginProvider(loadPluginProvider(outputFilePath))) {
            // file is corrupt, we never want it to be used
            new File(outputFilePath).delete();
            // Reading the file back checks what was actually written after the Jackson and Gson
            // round trip, not the in-memory object; the result of delete() is ignored.
            return null;
        }
        else {
            return prettyJsonString;
        }
    }
    
    /**
     * Delegates to the verifier so that signing and verification use one definition of the hash.
     */
    public String getSignatureHash(PluginProvider pluginProvider) {
        return pluginVerifier.getSignatureHash(pluginProvider);
    }

    /**
     * Turns the PEM-style text written by generateKeyPair into the bare Base64 body. CRLF becomes
     * LF first, so the header and footer patterns, which need a trailing newline, also match files
     * with Windows line endings. All remaining newlines are then dropped.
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
     * SVG is chosen by file extension, case-insensitively, because ImageIO has no SVG reader.
     * Other files are identified by their content through the first ImageIO reader, so a file that
     * ImageIO cannot read makes next() throw NoSuchElementException.
     */
    public String loadImage(String iconPath) throws IOException {
        try (final InputStream in = new FileInputStream(new File(iconPath))) {
            byte[] imageBytes = readAsByteArray(in);
            String formatString;
            if (iconPath.toLowerCase().endsWith(".svg")) {
                formatString = "svg+xml";
            }
            else {
                try (ImageInputStream imageInputStream = ImageIO.createImageInputStream(new ByteArrayInputStream(imageBytes))) {
                    ImageReader reader = ImageIO.getImageReaders(imageInputStream).next();
                    try {
                        formatString = reader.getFormatName();
                    } finally {
                        reader.dispose();
                    }
                }
            }
            // For a PNG the result starts with data:image/png;base64, followed by the whole file's
            // bytes, unscaled.
            StringBuilder logoBuilder = new StringBuilder();
            logoBuilder.append("data:image/");
            logoBuilder.append(formatString.toLowerCase());
            logoBuilder.append(";base64,");
            logoBuilder.append(Base64.getEncoder().encodeToString(imageBytes));
            return logoBuilder.toString();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; an empty stream yields an empty array, and
     * the caller keeps ownership of the stream.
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
        // Decoding uses UTF-8.
        return new String(byteArray, StandardCharsets.UTF_8);
    }

    /**
     * Wraps the key's getEncoded() bytes (X.509 for an RSA public key, PKCS#8 for an RSA private
     * key) in BEGIN and END lines with the given label. The regex adds a newline after every full
     * 64 characters, so a 100-character string becomes lines of 64 and 36. When the length is a
     * multiple of 64, an empty line precedes END, which loadPrivateKeyFile tolerates because it
     * strips all newlines.
     */
    public static String certToString(Key key, String keyType) {
        final StringWriter sw = new StringWriter();
        sw.write("-----BEGIN " + keyType + "-----\n");
        sw.write(DatatypeConverter.printBase64Binary(key.getEncoded()).replaceAll("(.{64})", "$1\n"));
        sw.write("\n-----END " + keyType + "-----\n");
        return sw.toString();
    }
    
    /**
     * Rejects a missing path or a non-directory before generating, then creates a 2048-bit RSA
     * pair and writes both fixed file names into the folder, overwriting earlier keys there.
     * loadPrivateKey accepts the private file only if its public half equals the embedded key, so
     * a freshly generated pair cannot sign until that constant matches it.
     */
    public KeyPair generateKeyPair(String outputFolderPath) throws Exception {
        File outputFolder = new File(outputFolderPath);
        if (!outputFolder.exists()) {
            String message = "destination folder does not exist: " + outputFolderPath;
            println(message);
            throw new IllegalArgumentException(message);
        }
        else if (!outputFolder.isDirectory()) {
            String message = "destination folder is not a directory: " + outputFolderPath;
            println(message);
            throw new IllegalArgumentException(message);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, new SecureRandom());
        KeyPair keyPair = generator.generateKeyPair();
        File publicKeyFile = new File(outputFolder, "fusion_plugins_public.key");
        String publicKeyStr = certToString(keyPair.getPublic(), "RSA PUBLIC KEY");
        //
        // write out a pem file for the public key
        //
        try (PrintWriter publicKeyOut = new PrintWriter(publicKeyFile)) {
            publicKeyOut.println(publicKeyStr);
        }
        // Also echoes the unwrapped Base64 form, the same shape that loadPrivateKey compares for
        // the public key.
        if (verbose) {
            println(publicKeyFile.getAbsolutePath());
            println(new String(Base64.getEncoder().encode(keyPair.getPublic().getEncoded())));
        }
        
        File privateKeyFile = new File(outputFolder, "fusion_plugins_private.key");
        String privateKeyStr = certToString(keyPair.getPrivate(), "RSA PRIVATE KEY");
        try (PrintWriter privateKeyOut = new PrintWriter(privateKeyFile)) {
            privateKeyOut.println(privateKeyStr);
        }
        if (verbose) {
            println(privateKeyFile.getAbsolutePath());
            println(new String(Base64.getEncoder().encode(keyPair.getPrivate().getEncoded())));
        }
        return keyPair;
    }
    
    /**
     * Signs the UTF-8 bytes of the text with SHA256withRSA; with a 2048-bit key the signature is
     * 256 bytes, which Base64 encodes to 344 characters.
     */
    public String sign(String plainText, PrivateKey privateKey) throws Exception {
        Signature privateSignature = Signature.getInstance("SHA256withRSA");
        privateSignature.initSign(privateKey);
        privateSignature.update(plainText.getBytes("UTF-8"));
        byte[] signature = privateSignature.sign();
        return Base64.getEncoder().encodeToString(signature);
    }
}
