package com.melsalor.fusion.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plugin signing tool writes a key pair, and its key check refuses to sign with any key but the maker's. */
class PluginSignToolTest {

    @Test
    void keygenWritesAKeyPairThatSignRefuses(@TempDir final Path dir) throws Exception {
        PluginSignTool.main(new String[] {"-keygen", dir.toString()});
        final Path privateKey = dir.resolve("fusion_plugins_private.key");
        final Path publicKey = dir.resolve("fusion_plugins_public.key");
        assertTrue(Files.readString(privateKey).startsWith("-----BEGIN RSA PRIVATE KEY-----\n"));
        assertTrue(Files.readString(publicKey).startsWith("-----BEGIN RSA PUBLIC KEY-----\n"));

        final Path provider = dir.resolve("provider.json");
        Files.writeString(provider, "{\"name\":\"Maker\",\"logo\":\"\",\"support\":{\"url\":\"u\",\"email\":\"e\",\"phone\":\"p\"}}");
        final File icon = dir.resolve("icon.png").toFile();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", icon);

        // -verbose makes main rethrow instead of ending the process.
        final IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> PluginSignTool.main(
            new String[] {"-verbose", "-sign", provider.toString(), icon.getPath(), privateKey.toString()}));
        assertEquals("The specified private key does not match the public key.", refused.getMessage());
        assertFalse(Files.exists(dir.resolve("providerSigned.json")));
    }

    @Test
    void aSelfSignedProviderVerifiesOnlyAgainstItsOwnKey(@TempDir final Path dir) throws Exception {
        final PluginSignTool tool = new PluginSignTool.Builder().build();
        final var keys = tool.generateKeyPair(dir.toString());
        final PluginProvider provider = provider();
        provider.signature = tool.sign(tool.getSignatureHash(provider), keys.getPrivate());

        final PluginVerifier verifier = new PluginVerifier(new DefaultPluginProviderValidator());
        assertTrue(verifier.verifySignature(provider, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())));
        assertFalse(verifier.verifySignature(provider));

        provider.support.phone = "changed";
        assertFalse(verifier.verifySignature(provider, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())));
    }

    @Test
    void providersMissingSignedFieldsAreRefused() {
        final PluginVerifier verifier = new PluginVerifier(new DefaultPluginProviderValidator());
        final PluginProvider noSupport = provider();
        noSupport.support = null;
        assertThrows(IllegalStateException.class, () -> new DefaultPluginProviderValidator().validate(noSupport));
        assertFalse(verifier.verifySignature(noSupport));
        final PluginProvider emptyName = provider();
        emptyName.name = "";
        assertThrows(IllegalStateException.class, () -> new DefaultPluginProviderValidator().validate(emptyName));
    }

    @Test
    void theSignedTextFollowsTheFixedFieldOrder() {
        assertEquals("nameMakerlogodata:xsupport.urluurlsupport.emailmailsupport.phonephone",
            new PluginVerifier(new DefaultPluginProviderValidator()).getSignatureHash(provider()));
    }

    static PluginProvider provider() {
        final PluginProvider provider = new PluginProvider();
        provider.name = "Maker";
        provider.logo = "data:x";
        provider.support = new PluginProvider.Support();
        provider.support.url = "uurl";
        provider.support.email = "mail";
        provider.support.phone = "phone";
        return provider;
    }
}
