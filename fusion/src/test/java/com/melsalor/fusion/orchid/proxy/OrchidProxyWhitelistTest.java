/*
 * Checks OrchidProxyWhitelist.isValid against three route templates whose placeholders each accept
 * one kind of value. The tests cover what each placeholder admits, whole-path matching with
 * trailing slashes, case-insensitive methods, and OPTIONS passing on every listed path.
 */
package com.melsalor.fusion.orchid.proxy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsalor.fusion.endpoints.responses.OrchidRoute;

import java.util.List;

import org.junit.jupiter.api.Test;

class OrchidProxyWhitelistTest {

    /**
     * The version string is passed through as given. The second template's method is lower-case,
     * and POST requests still match it.
     */
    private final OrchidProxyWhitelist whitelist = new OrchidProxyWhitelist("25.12.0", List.of(
            new OrchidRoute("GET", "/service/cameras/{orchid-int}"),
            new OrchidRoute("post", "/service/servers/{orchid-server-uuid}/tags"),
            new OrchidRoute("GET", "/service/users/{orchid-string}")));

    @Test
    void placeholdersMatchTheirKindOnly() {
        // {orchid-int} takes digits without a leading zero, so 12 passes while 012 and abc fail.
        assertTrue(whitelist.isValid(new OrchidRoute("GET", "/service/cameras/12")));
        assertFalse(whitelist.isValid(new OrchidRoute("GET", "/service/cameras/012")));
        assertFalse(whitelist.isValid(new OrchidRoute("GET", "/service/cameras/abc")));
        // {orchid-server-uuid} takes only a UUID, so 1 fails.
        assertTrue(whitelist.isValid(new OrchidRoute("POST", "/service/servers/0e5a5b8e-3c1d-4c4e-9d7a-1b2c3d4e5f60/tags")));
        assertFalse(whitelist.isValid(new OrchidRoute("POST", "/service/servers/1/tags")));
        // {orchid-string} takes letters and digits, but a dot makes it fail.
        assertTrue(whitelist.isValid(new OrchidRoute("GET", "/service/users/admin1")));
        assertFalse(whitelist.isValid(new OrchidRoute("GET", "/service/users/a.b")));
    }

    @Test
    void wholePathMustMatchAndTrailingSlashesPass() {
        // Trailing slashes, even two, are ignored, but an extra segment or a leading prefix fails,
        // because the whole path must match a template.
        assertTrue(whitelist.isValid(new OrchidRoute("GET", "/service/cameras/12//")));
        assertFalse(whitelist.isValid(new OrchidRoute("GET", "/service/cameras/12/streams")));
        assertFalse(whitelist.isValid(new OrchidRoute("GET", "/prefix/service/cameras/12")));
    }

    @Test
    void methodsAreMatchedWithoutCaseAndOptionsFollowsEveryRoute() {
        assertTrue(whitelist.isValid(new OrchidRoute("get", "/service/cameras/12")));
        // OPTIONS passes on any listed path, even one whose template names only GET.
        assertTrue(whitelist.isValid(new OrchidRoute("OPTIONS", "/service/cameras/12")));
        assertTrue(whitelist.isValid(new OrchidRoute("options", "/service/users/admin")));
        assertFalse(whitelist.isValid(new OrchidRoute("DELETE", "/service/cameras/12")));
        // Other methods must match the template's own: DELETE is not listed, and GET does not
        // match the POST-only tags route.
        assertFalse(whitelist.isValid(new OrchidRoute("GET", "/service/servers/0e5a5b8e-3c1d-4c4e-9d7a-1b2c3d4e5f60/tags")));
    }
}
