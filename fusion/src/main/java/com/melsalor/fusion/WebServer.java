/*
 * Declares how an HTTP server is started from a parameter bundle, and provides static setup
 * helpers for it. validateHTMLDirPath checks the static content directory and canonicalizes it.
 * createSSLContext turns a PEM certificate file and a private key file into a TLS SSLContext:
 * getCertificates and getPrivateKey feed loadKeyStoreFromPem, whose in-memory key store becomes
 * key managers, which are paired with trust managers from the platform default trust store. Each
 * setup failure is rethrown as the unchecked WebServerException, with a message built by
 * MessageStrings.
 */
package com.melsalor.fusion;

import com.melsalor.fusion.utility.KeyHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.openssl.PEMParser;

public interface WebServer
{
	void start(final Params params);

	/**
	 * Mutable settings handed to start; sslFiles starts empty, so certificate and key paths exist
	 * only when a caller sets them.
	 */
	public static class Params
	{
		public int port;
		public String host;
		public int ioThreads;
		public int workerThreads;
		public String htmlDirPath;
		public boolean trustForwardedHeaders;
		public Optional<SSLFiles> sslFiles = Optional.empty();
	}

	/**
	 * Paths to the PEM certificate chain and its private key, both read by createSSLContext.
	 */
	public static class SSLFiles
	{
		public String sslPemFilePath;
		public String sslKeyFilePath;
	}

	/**
	 * Runtime exception for web server setup failures.
	 */
	public static class WebServerException extends RuntimeException
	{
		public WebServerException(final String message)
		{
			// Delegates with a null cause, so getCause() returns null for exceptions built this
			// way.
			this(message, null);
		}

		public WebServerException(final String message, final Throwable rootCause)
		{
			super(message, rootCause);
		}
	}

	/**
	 * Helper methods for setting up SSLContext, etc for server.
	 */
	public class Helper
	{
		private Helper()
		{
		}

		/**
		 * A path that is missing or is not a directory fails before canonicalizing, so the message
		 * reports the path exactly as given.
		 */
		public static File validateHTMLDirPath(final String htmlDirPath)
		{
			File htmlDir = new File(htmlDirPath);
			if (!htmlDir.exists() || !htmlDir.isDirectory())
				throw new WebServerException(MessageStrings.directoryNotValid(htmlDirPath));

			try // canonicalize path
			{
				// getCanonicalFile resolves relative segments and symbolic links, so html/../site
				// becomes the absolute site directory; because it can do I/O, it may throw
				// IOException.
				htmlDir = htmlDir.getCanonicalFile();
			}
			catch (IOException e)
			{
				throw new WebServerException(MessageStrings.cannotConvertHTMLDir(htmlDirPath), e);
			}

			return htmlDir;
		}

		public static SSLContext createSSLContext(final SSLFiles sslFiles)
		{
			// Certificate and key files are read first, so a bad file fails here before any JSSE
			// factory is touched.
			KeyStore keyStore = loadKeyStoreFromPem(sslFiles.sslPemFilePath, sslFiles.sslKeyFilePath);

			KeyManager[] keyManagers = buildKeyManagers(keyStore);
			// Passing null makes TrustManagerFactory.init use the JVM default trust store, so peer
			// certificates are checked against it rather than against the loaded key store.
			TrustManager[] trustManagers = buildTrustManagers(null);

			try
			{
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// A null SecureRandom lets the JSSE provider choose its default randomness source.
				sslContext.init(keyManagers, trustManagers, null);
				return sslContext;
			}
			catch (NoSuchAlgorithmException | KeyManagementException ex)
			{
				throw new WebServerException(MessageStrings.cantCreateSSLContext(sslFiles.sslPemFilePath, sslFiles.sslKeyFilePath), ex);
			}
		}

		/**
		 * Reads PEM objects in file order until readObject returns null at end of input,
		 * converting each one to a JCA Certificate; each object is cast to X509CertificateHolder,
		 * so the file is expected to hold certificates only.
		 */
		private static List<Certificate> getCertificates(final String certFile)
		{
			List<Certificate> certificates = new ArrayList<>();
			// Conversion goes through the security provider registered under the name BC.
			final JcaX509CertificateConverter certificateConverter = new JcaX509CertificateConverter().setProvider("BC");

			// Closing the PEMParser also closes the FileReader it wraps.
			try (final PEMParser reader = new PEMParser(new FileReader(certFile)))
			{
				X509CertificateHolder certHolder = (X509CertificateHolder) reader.readObject();
				while (certHolder != null)
				{
					certificates.add(certificateConverter.getCertificate(certHolder));
					certHolder = (X509CertificateHolder) reader.readObject();
				}
			}
			catch (final FileNotFoundException ex)
			{
				// FileNotFoundException is caught ahead of IOException, its superclass, so a
				// missing file gets its own message.
				throw new WebServerException(MessageStrings.certNotLocated(certFile), ex);
			}
			catch (final IOException ex)
			{
				throw new WebServerException(MessageStrings.certNotRead(certFile), ex);
			}
			catch (final CertificateException ex)
			{
				throw new WebServerException(MessageStrings.certNotRetrieved(certFile), ex);
			}

			// Covers a readable file that holds no PEM objects, such as an empty file.
			if (certificates.isEmpty())
				throw new WebServerException(MessageStrings.noCertsInFile(certFile));

			return certificates;
		}

		/**
		 * Parsing is delegated to KeyHelper.readPrivateKey; a missing file is reported separately
		 * from I/O and invalid-key failures, and both are wrapped in WebServerException.
		 */
		private static Key getPrivateKey(final String privateKeyFile)
		{
			try
			{
				return KeyHelper.readPrivateKey(Path.of(privateKeyFile));
			}
			catch (FileNotFoundException ex)
			{
				throw new WebServerException(MessageStrings.keyNotLocated(privateKeyFile), ex);
			}
			catch (IOException | InvalidKeyException ex)
			{
				throw new WebServerException(MessageStrings.keyNotRead(privateKeyFile), ex);
			}
		}

		/**
		 * Builds a key store of the platform default type with a single entry: the private key
		 * plus the certificate chain, in the order the chain appears in the PEM file.
		 */
		private static KeyStore loadKeyStoreFromPem(final String certificateFile, final String privateKeyFile)
		{
			final List<Certificate> certificateChain = getCertificates(certificateFile);
			final Key privateKey = getPrivateKey(privateKeyFile);

			try
			{
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with a null stream initializes an empty store; calling setKeyEntry on a
				// store that was never loaded throws KeyStoreException.
				keyStore.load(null, null);
				// The entry password must match the one passed to KeyManagerFactory.init in
				// buildKeyManagers, or the key managers cannot recover the key.
				keyStore.setKeyEntry("fusion-private-key", privateKey, new char[0], certificateChain.toArray(new Certificate[certificateChain.size()]));
				return keyStore;
			}
			catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException ex)
			{
				throw new WebServerException(MessageStrings.cantCreateKeystore(certificateFile, privateKeyFile), ex);
			}
		}

		/**
		 * Called only from createSSLContext, always with null, which selects the default trust
		 * store.
		 */
		private static TrustManager[] buildTrustManagers(final KeyStore trustStore)
		{
			try
			{
				TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagerFactory.init(trustStore);
				return trustManagerFactory.getTrustManagers();
			}
			catch (NoSuchAlgorithmException | KeyStoreException ex)
			{
				throw new WebServerException(MessageStrings.uninitialisedTrustManager(), ex);
			}
		}

		/**
		 * Uses the default key manager algorithm; the GeneralSecurityException catch covers
		 * algorithm lookup, key store and unrecoverable-key failures alike.
		 */
		private static KeyManager[] buildKeyManagers(final KeyStore keyStore)
		{
			try
			{
				KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagerFactory.init(keyStore, new char[0]);
				return keyManagerFactory.getKeyManagers();
			}
			catch (GeneralSecurityException exc)
			{
				throw new WebServerException(MessageStrings.uninitialisedKeyManager(), exc);
			}
		}

		/**
		 * Each method looks up a pattern by key through Messages and fills its {0} and {1}
		 * placeholders with MessageFormat, for example the offending file path.
		 */
		static final class MessageStrings
		{
			private MessageStrings()
			{
			}

			public static String cannotConvertHTMLDir(final String dir)
			{
				return MessageFormat.format(Messages.getString("server.html.dir.cant.convert"), dir);
			}

			public static String directoryNotValid(final String dir)
			{
				return MessageFormat.format(Messages.getString("server.html.dir.invalid"), dir);
			}

			public static String cantCreateSSLContext(final String sslPemFilePath, final String sslKeyFilePath)
			{
				return MessageFormat.format(Messages.getString("server.ssl.context.failed"), sslPemFilePath, sslKeyFilePath);
			}

			public static String certNotLocated(final String certFile)
			{
				return MessageFormat.format(Messages.getString("server.cert.not.found"), certFile);
			}

			public static String certNotRead(final String certFile)
			{
				return MessageFormat.format(Messages.getString("server.cert.not.read"), certFile);
			}

			public static String certNotRetrieved(final String certFile)
			{
				return MessageFormat.format(Messages.getString("server.cert.not.retrieved"), certFile);
			}

			public static String noCertsInFile(final String certFile)
			{
				return MessageFormat.format(Messages.getString("server.certs.not.in.file"), certFile);
			}

			public static String keyUnsupported(final String typeName)
			{
				return MessageFormat.format(Messages.getString("server.key.unsupported"), typeName);
			}

			public static String keyNotLocated(final String privateKeyFile)
			{
				return MessageFormat.format(Messages.getString("server.key.not.found"), privateKeyFile);
			}

			public static String keyNotRead(final String privateKeyFile)
			{
				return MessageFormat.format(Messages.getString("server.key.not.read"), privateKeyFile);
			}

			public static String cantCreateKeystore(final String certificateFile, final String privateKeyFile)
			{
				return MessageFormat.format(Messages.getString("server.keystore.cannot.be.created"), certificateFile, privateKeyFile);
			}

			public static String uninitialisedTrustManager()
			{
				return Messages.getString("server.trust.manager.failed");
			}

			public static String uninitialisedKeyManager()
			{
				return Messages.getString("server.key.manager.failed");
			}
		}
	}
}
