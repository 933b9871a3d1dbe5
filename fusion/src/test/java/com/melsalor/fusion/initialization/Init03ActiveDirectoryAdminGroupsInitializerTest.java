/*
 * Runs Init03ActiveDirectoryAdminGroupsInitializer against a migrated SQLite file. It appends an
 * admin-groups setting for domain EXAMPLE to that directory's fusion.properties. It then inserts a
 * security group with Admin 0 under the name MessageStrings.admin builds for EXAMPLE, and expects
 * execute to set that group's Admin to 1. SecurityGroupRepository is built through its declared
 * constructor by reflection, with a null event service and the database's pool.
 */
package com.melsalor.fusion.initialization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.ConfigProvider;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.events.IEventService;

/** Init03ActiveDirectoryAdminGroupsInitializer on a migrated SQLite file with an admin group setting. */
class Init03ActiveDirectoryAdminGroupsInitializerTest {

    @Test
    void anExistingNonAdminGroupWithTheDomainsAdminGroupNameBecomesAdmin(@TempDir final Path dir) throws Exception {
        try (MigratedDatabase database = MigratedDatabase.start(dir)) {
            // The Java literal writes two backslashes into the file, which Properties reads back
            // as one, so the value becomes EXAMPLE\Domain Admins.
            Files.writeString(dir.resolve("fusion.properties"),
                "\nauthentication.active.directory.admin.groups=EXAMPLE\\\\Domain Admins\n", StandardOpenOption.APPEND);
            final String name = Init03ActiveDirectoryAdminGroupsInitializer.MessageStrings.admin("EXAMPLE");
            database.execute("INSERT INTO security_group (ID, Admin, Name) VALUES (?, 0, ?)", UUID.randomUUID(), name);
            final Constructor<SecurityGroupRepository> constructor =
                SecurityGroupRepository.class.getDeclaredConstructor(IEventService.class, ConnectionPoolManager.class);
            // setAccessible lets the test call the declared constructor whatever its access level.
            constructor.setAccessible(true);
            final SecurityGroupRepository groups = constructor.newInstance(null, database.pool);

            new Init03ActiveDirectoryAdminGroupsInitializer(properties(dir), groups, database.pool).execute();

            assertEquals(1, groups.getSecurityGroupByName(name).getAdmin());
        }
    }

    /**
     * Points fusion.properties.dir at the temporary directory only while the provider is built,
     * then restores the previous value or clears it; the empty braces create an anonymous subclass
     * instance.
     */
    private static PropertiesProvider properties(final Path dir) {
        final String previous = System.getProperty("fusion.properties.dir");
        System.setProperty("fusion.properties.dir", dir.toString());
        try {
            return new PropertiesProvider(new ConfigProvider("fusion.properties")) { };
        } finally {
            if (previous == null) {
                System.clearProperty("fusion.properties.dir");
            } else {
                System.setProperty("fusion.properties.dir", previous);
            }
        }
    }
}
