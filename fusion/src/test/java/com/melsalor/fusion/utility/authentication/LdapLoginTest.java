/*
 * Runs FreeIPA-style sign-in against an UnboundID in-memory directory that listens on the loopback
 * port given by ldapPort. The directory holds one user in the fusionops group and one in no group.
 * The test maps that group to a new permission group for the LDAP domain, tries logins as both
 * users, then deletes the freeipa provider's sessions and checks that the admin's session
 * survives.
 */
package com.melsalor.fusion.utility.authentication;

import static com.melsalor.fusion.FusionTestServer.adminSession;
import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FreeIPA sign-in against an in-memory LDAP server on the port the program's settings name
 * (authentication.freeipa.servers), and the end of that provider's sessions.
 */
class LdapLoginTest {
    /**
     * Suffix under which every entry below is added.
     */
    private static final String BASE = "dc=fusiontest,dc=local";
    /**
     * The group entry that ipauser names through memberOf. The permission group maps its cn,
     * fusionops, not this DN.
     */
    private static final String GROUP = "cn=fusionops,cn=groups,cn=accounts," + BASE;
    /**
     * Started in startLdap and shut down in stopLdap, shared by the class.
     */
    private static InMemoryDirectoryServer ldap;

    @BeforeAll
    static void startLdap() throws Exception {
        final InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
        // The listener must use the port the test server is set to reach, or every LDAP login
        // would fail.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
            InetAddress.getLoopbackAddress(), FusionTestServer.ldapPort(), null));
        // With no schema the server skips schema checks, so entries such as memberOf on a person
        // are accepted.
        config.setSchema(null);
        ldap = new InMemoryDirectoryServer(config);
        // Parents are added before their children, because the in-memory server rejects an entry
        // whose parent does not exist yet.
        ldap.add("dn: " + BASE, "objectClass: domain", "dc: fusiontest");
        ldap.add("dn: cn=accounts," + BASE, "objectClass: container", "cn: accounts");
        ldap.add("dn: cn=users,cn=accounts," + BASE, "objectClass: container", "cn: users");
        ldap.add("dn: cn=groups,cn=accounts," + BASE, "objectClass: container", "cn: groups");
        ldap.add("dn: " + GROUP, "objectClass: groupOfNames", "cn: fusionops");
        // The user in the mapped group. Its userPassword lets a simple bind with that password
        // succeed.
        ldap.add("dn: uid=ipauser,cn=users,cn=accounts," + BASE, "objectClass: person", "uid: ipauser", "cn: Ipa User",
            "sn: User", "userPassword: Ipa-Pw-1", "memberOf: " + GROUP);
        ldap.add("dn: uid=nogroup,cn=users,cn=accounts," + BASE, "objectClass: person", "uid: nogroup", "cn: No Group",
            "sn: Group", "userPassword: Ipa-Pw-1");
        // Listening starts only after every entry has been added.
        ldap.startListening();
    }

    @AfterAll
    static void stopLdap() {
        ldap.shutDown(true);
    }

    /**
     * Logs in without a session. The usernames below carry the LDAP domain after "@".
     */
    private static HttpResponse<String> login(final String user, final String password) {
        return call("POST", "/service/sessions/login", null,
            "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
    }

    @Test
    void anLdapUserOfAMappedGroupLogsInAndDeletingTheProviderEndsItsSessions() {
        final String admin = adminSession();
        // A random eight-character suffix keeps the permission group name from clashing with
        // groups from earlier runs.
        final String groupName = "ipa_" + UUID.randomUUID().toString().substring(0, 8);
        // Maps the LDAP domain's fusionops group to the new permission group, which is what lets
        // ipauser log in.
        final HttpResponse<String> group = call("POST", "/service/permissions", admin,
            "{\"name\":\"" + groupName + "\",\"domains\":{\"" + FusionTestServer.LDAP_DOMAIN + "\":[\"fusionops\"]}}");
        assertEquals(200, group.statusCode(), group.body());

        // A correct login returns a sessionId, which the following calls use.
        final HttpResponse<String> login = login("ipauser@" + FusionTestServer.LDAP_DOMAIN, "Ipa-Pw-1");
        assertEquals(200, login.statusCode(), login.body());
        final String session = Json.read(login.body()).get("sessionId").asText();
        final JsonNode me = Json.read(call("GET", "/service/sessions/me", session, null).body());
        assertEquals("freeipa", me.get("identity").get("authProvider").asText());
        // The session reports freeipa as its provider, and the mapped permission group is its
        // first group.
        assertEquals(groupName, me.get("groups").get(0).get("name").asText());

        // A wrong password is refused with 401.
        assertEquals(401, login("ipauser@" + FusionTestServer.LDAP_DOMAIN, "wrong").statusCode());
        // The right password for a user in no mapped group is still refused with 401.
        assertEquals(401, login("nogroup@" + FusionTestServer.LDAP_DOMAIN, "Ipa-Pw-1").statusCode());

        // Deleting the sessions of an unknown provider gives 404.
        assertEquals(404, call("DELETE", "/service/sessions/no.such.provider", admin, null).statusCode());
        // Deleting the freeipa provider's sessions gives 204 and ends the LDAP session, which then
        // reads as 401.
        assertEquals(204, call("DELETE", "/service/sessions/freeipa", admin, null).statusCode());
        assertEquals(401, call("GET", "/service/sessions/me", session, null).statusCode());
        // The admin session belongs to another provider and stays valid.
        assertEquals(200, call("GET", "/service/sessions/me", admin, null).statusCode());
    }
}
