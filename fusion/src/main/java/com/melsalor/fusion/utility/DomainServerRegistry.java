package com.melsalor.fusion.utility;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.authentication.LdapAuthenticator;
import com.melsalor.fusion.utility.authentication.LdapCredentials;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainServerRegistry extends DomainMapFactory {
	
	private static final Logger logger = LoggerFactory.getLogger( DomainServerRegistry.class);
	
	private DomainServerRegistry(Map<String, String> map) {
		super(map);
	}
		
	public static DomainServerRegistry create(Map<String, String> domains) {
		for (Map.Entry<String, String> entry : domains.entrySet()) {
			String domainName = entry.getKey();
			String rawAddress = entry.getValue();
			
			String serverAddress;
			if(rawAddress.toLowerCase().startsWith("ldap://") || rawAddress.toLowerCase().startsWith("ldaps://")) {
				serverAddress = rawAddress;
			} else {
				//Append ldap:// to the beginning of the raw string server address
				serverAddress = "ldap://" + rawAddress;
				// Writes through the entry into the caller's map, so the map passed in is modified
				// and must support setValue.
				entry.setValue(serverAddress);
				logger.warn(MessageStrings.invalidLdap(rawAddress, serverAddress));
			}
			
			logger.info(MessageStrings.ldapAdded(domainName, serverAddress));
		}
		
		return new DomainServerRegistry(domains);
	}
	
	public List<LdapAuthenticator.LDAPServer> getAllServers() {
		ArrayList<LdapAuthenticator.LDAPServer> adLdap = new ArrayList<>(); 
		for( Map.Entry<String, String> entries : map.entrySet() ){
			LdapAuthenticator.LDAPServer ldapServer = new LdapAuthenticator.LDAPServer(entries.getKey(), entries.getValue());
			adLdap.add(ldapServer);
		}
		return adLdap;
	}
	
	public LdapAuthenticator.LDAPServer getServer(String domain) {
		String address = map.get(domain);
		
		// A null or empty address, which includes an unknown domain, yields null rather than a
		// server.
		if (!StringUtils.isEmpty(address)) {
			return new LdapAuthenticator.LDAPServer(domain, address);
		} else {
			return null;
		}
	}
	
	public Set<String> getDomains() {
		// Returns the live key set of the backing map.
		return map.keySet();
	}
	
	public List<LdapAuthenticator.LDAPServer> findServers(LdapCredentials.UserPrincipal userPrincipal) {
		ArrayList<LdapAuthenticator.LDAPServer> foundDomains = new ArrayList<>();
		
		String serverDomain = userPrincipal.serverDomain;
		for (Map.Entry<String, String> domainEntry : map.entrySet()) {
			String domain = domainEntry.getKey();
			String address = domainEntry.getValue();

			// the configured domain must end with the principal's server domain
			int domainIndex = domain.lastIndexOf(serverDomain);
			// This is a plain suffix test with no dot boundary. For serverDomain corp.example,
			// both corp.example and eu.corp.example match, and so does xcorp.example; an empty
			// serverDomain matches every entry.
			if (domainIndex != -1 && domainIndex + serverDomain.length() == domain.length()) {
				foundDomains.add(new LdapAuthenticator.LDAPServer(domain, address));
			}
		}

		return foundDomains;
	}
	
	final static class MessageStrings {
		private MessageStrings(){}
		
		public static String invalidLdap(String rawAddress, String serverAddress) {
			 return MessageFormat.format(Messages.getString("ldap.address.invalid"), rawAddress, serverAddress);
		}
		
		public static String ldapAdded(String domainName, String serverAddress) {
			return MessageFormat.format(Messages.getString("ldap.add.server"), domainName, serverAddress);
		}
	}
}
