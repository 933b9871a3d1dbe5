package com.melsalor.fusion.utility;

import com.melsalor.fusion.Application;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.jwt.FusionJwt;
import com.melsalor.fusion.jwt.OrchidJwt;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.time.TimeOffset;
import com.melsalor.fusion.utility.authentication.Identity;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.IncorrectClaimException;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MissingClaimException;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;
import io.jsonwebtoken.security.SignatureException;

import java.security.Key;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.Date;

import javax.crypto.SecretKey;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Validate string value containing Fusion {@code JWT} or Orchid {@code JWT}.
 * Provides means to create a {@code JWT}.
 *
 */
@Component
@Scope(value=ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class TokenProvider {
    // create secret key for signing, this is specific to Fusion JWT algorithms only
    static final SecretKey FUSION_JWT_KEY = Jwts.SIG.HS512.key().build();
    
    /**
     * These claim names are shared by createFusionJwt and validate. Renaming one side makes every
     * token fail as missing or incorrect.
     */
    static final String SESSION_ID = "sessionId"; //$NON-NLS-1$
    static final String APPLICATION_ID = "applicationId"; //$NON-NLS-1$

    /**
     * validate requires the token's applicationId to equal this value, so tokens carrying another
     * application ID are rejected.
     */
    private final String applicationId;
	
    // one hour lifespan in milliseconds
   	private static final long TOKEN_LIFESPAN_ONE_HOUR_MILLIS = 3600 * 1000;
    
    // the "typ" JWT header (a fixed value per any generated JWT)
    private static final String JWT_HEADER_TYP = "typ"; //$NON-NLS-1$
	/**
	 * Added as a header on Orchid tokens only.
	 */
	private static final String JWT_HEADER_TYP_VALUE = "JWT"; //$NON-NLS-1$
	
    // the "role" JWT claim
    private static final String ORCHID_TOKEN_ROLE_CLAIM = "role"; //$NON-NLS-1$
	private static final String ORCHID_TOKEN_ROLE_ADMINISTRATOR = "administrator"; //$NON-NLS-1$
    
    /**
     * Construct instance of {@link TokenProvider}.
     * 
     * @param app the {@link Application}
     */
    public TokenProvider(final Application app) {
        // compute the runtime application ID that will be expected in all tokens
        // the provided token's applicationId will be validated against this runtime value
    	applicationId = app.getId().toString();
    }
    
    /**
     * Validate a Fusion session token. Verify the VALID signature and claims
     * and return the unique {@link SessionId} found within the token.
     * 
     * @param jwt the {@link FusionJwt} qualifying token
     * @return the unique {@link SessionId} found in the trusted token
     * @throws SecurityException if the token is invalid according to the verifier
     */
	public SessionId validate(final FusionJwt jwt) {
		String fsid;
		// Every parse failure, including expiry or malformed input, becomes a SecurityException.
		// The specific catches must stay ahead of the catch for Exception, or Java rejects them as
		// unreachable.
		try {
			// parse the signature, will throw if the signature is invalid
    		// parse and validate the required application ID
    		// parse and validate the required issuer
    	    Claims claims = Jwts
    	    		.parser()
    	    		.requireIssuer(Branding.FUSION_NAME)
    	    		.require(APPLICATION_ID, applicationId)
    	    		.verifyWith(FUSION_JWT_KEY)
    	    		.build()
    	    		.parseSignedClaims(jwt.get())
    	    		.getPayload();
    	    
    		// A non-string claim throws inside the try and is reported as an invalid token. An
    		// absent claim returns null and is handled below.
    		fsid = claims.get(SESSION_ID, String.class);
		}
		catch (SignatureException ex) {
			// don't trust the JWT!
			throw new SecurityException(MessageStrings.invalidSignature(), ex);
    	} 
    	catch (IncorrectClaimException ex) {
    		// don't trust the JWT!
			throw new SecurityException(MessageStrings.invalidClaim(ex.getClaimName()), ex);
		} 
    	catch (MissingClaimException ex) {
			// don't trust the JWT!
			throw new SecurityException(MessageStrings.missingClaim(ex.getClaimName()), ex);
    	}
		catch (Exception ex) {
			// don't trust the JWT!
			throw new SecurityException(MessageStrings.invalidToken(), ex);
		}
		
		// Rejects both null and "".
		if (StringUtils.isEmpty(fsid)) {
			// content fusion session id was empty...
			throw new SecurityException(MessageStrings.invalidClaim(SESSION_ID));
		}

		return new SessionId(fsid);
	}

    /**
     * Create Fusion token with the unique session identifier signed by the server
     * using the {@link #FUSION_JWT_KEY} key.
     * 
     * @param identity identity to use to set claims
     * @param sessionId unique session identifier to set as claim
     * @return {@link FusionJwt} containing signature, identity, and unique id 
     */
    public FusionJwt createFusionJwt(final Identity identity, final SessionId sessionId) {
    	
    	// FUSION_JWT_KEY is generated once per class load, so these tokens verify only in the same
    	// JVM and all fail after a restart. Being static, it is shared by every prototype
    	// instance. No expiration claim is set here.
    	JwtBuilder builder = Jwts
            	.builder()
            	.claim(APPLICATION_ID, applicationId)
            	.claim(SESSION_ID, sessionId.get())
            	.issuer(Branding.FUSION_NAME)
            	.issuedAt(Date.from(Instant.now()))
            	.subject(identity.getName())
            	.signWith(FUSION_JWT_KEY);

        return FusionJwt.from(builder.compact());
	}

    /**
     * Returns a new valid administration orchid JWT using the orchid shared secret and current orchid (UTC)
     * time with an hour token expiration time.
     * 
     * @param orchid the {@link Orchid} providing the time offset and shared secret
     * @return new administration orchid JWT token
     */
	public OrchidJwt createAdminOrchidJwt(final Orchid orchid) {
		return generateToken(orchid, TOKEN_LIFESPAN_ONE_HOUR_MILLIS);
	}
	
	/**
	 * Returns a new valid administration orchid JWT using the orchid shared secret and current orchid (UTC)
	 * time with an hour token expiration time.
	 * 
	 * @param orchidTimeoffset the orchid time offset
	 * @param orchidSharedSecret base64 encoded orchid shared secret
	 * 
	 * @return new administration orchid JWT token
	 */
	public OrchidJwt createAdminOrchidJwt(final long orchidTimeoffset, final String orchidSharedSecret) {
		return generateToken(orchidTimeoffset, orchidSharedSecret, TOKEN_LIFESPAN_ONE_HOUR_MILLIS);
	}

	/**
	 * Returns a new valid administration orchid JWT using the orchid shared secret and current orchid (UTC)
	 * time with the given token lifespan.
	 * 
	 * @param orchid current {@link Orchid} entity during authentication
	 * @param tokenLifespanMillis token lifespan in milliseconds
	 * 
	 * @return new administration orchid JWT token
	 */
	private OrchidJwt generateToken(final Orchid orchid, final long tokenLifespanMillis) {
		long orchidOffset = orchid.getTimeoffset();
		String sharedSecret = orchid.getSharedsecret();
		
		return generateToken(orchidOffset, sharedSecret, tokenLifespanMillis);
	}
	
	/**
	 * Returns a new valid administration orchid JWT using the orchid shared secret and current orchid (UTC)
	 * time with the given token lifespan.
	 * 
	 * @param orchidTimeoffset the orchid timeoffset
	 * @param orchidSharedSecret the base64 encoded orchid shared secret
	 * @param tokenLifespanMillis the requested lifespan
	 * 
	 * @return new administration orchid JWT token
	 */
	private OrchidJwt generateToken(final long orchidTimeoffset, final String orchidSharedSecret, final long tokenLifespanMillis) {
		TimeOffset orchidOffset = TimeOffset.from(orchidTimeoffset);

		// Fusion's current time is shifted by the stored offset, so iat and exp are expressed on
		// the Orchid's clock.
		Instant orchidNow = orchidOffset.apply(FusionTime.now()).get();
		
		// With the default lifespan, 3600 * 1000 = 3,600,000 ms, so exp falls one hour after iat.
		Instant orchidTokenExpires = orchidNow.plusMillis(tokenLifespanMillis);
		
		// The secret must be Base64; invalid input throws DecodingException. Neither this nor a
		// too-short key is caught here.
		byte[] keyBytes = Decoders.BASE64.decode(orchidSharedSecret);
		// Keys under 256 bits throw WeakKeyException. signWith picks HS256, HS384 or HS512 from
		// the key length.
		Key key = Keys.hmacShaKeyFor(keyBytes);
		 
		return OrchidJwt.from(
	            	Jwts
	            	.builder()
	            	.claim(ORCHID_TOKEN_ROLE_CLAIM, ORCHID_TOKEN_ROLE_ADMINISTRATOR)
	            	.issuer(Branding.FUSION_NAME)
	            	.expiration(Date.from(orchidTokenExpires))
	            	.issuedAt(Date.from(orchidNow))
	            	.header().add(JWT_HEADER_TYP, JWT_HEADER_TYP_VALUE).and()
	            	.signWith(key)
	            	.compact()
		);
	}

    static final class MessageStrings {
    	private MessageStrings() {
    		// manage class only
		}

		/**
		 * Get the string for {@code jwt.claim.invalid}.
		 * <br>
		 * JWT had an invalid claim: {0}
		 * 
		 * @param claimName the name of the invalid claim
		 * @return the string for {@code jwt.claim.invalid}
		 */
		public static String invalidClaim(final String claimName) {
			return MessageFormat.format(Messages.getString("jwt.claim.invalid"), claimName); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code jwt.claim.missing}.
		 * <br>
		 * JWT had a missing claim: {0}
		 * 
		 * @param claimName the name of the missing claim
		 * @return the string for {@code jwt.claim.missing}
		 */
		public static String missingClaim(final String claimName) {
			return MessageFormat.format(Messages.getString("jwt.claim.missing"), claimName); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code jwt.signature.invalid}.
		 * <br>
		 * JWT had an invalid signature.
		 * 
		 * @return the string for {@code jwt.signature.invalid}
		 */
		public static String invalidSignature() {
			return Messages.getString("jwt.signature.invalid"); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code jwt.token.invalid}.
		 * <br>
		 * JWT was invalid.
		 * 
		 * @return the string for {@code jwt.token.invalid}
		 */
		public static String invalidToken() {
			return Messages.getString("jwt.token.invalid"); //$NON-NLS-1$
		}
    	
    }
}
