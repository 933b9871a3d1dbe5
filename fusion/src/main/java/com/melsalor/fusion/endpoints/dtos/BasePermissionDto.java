/*
 * Describes a permission set on top of SlimPermissionDto: granted and revoked cards, plugin
 * access, global library access and management settings. Collections and nested objects start
 * non-null, so a new instance serialises with empty lists and callers can add to them without null
 * checks.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.utility.permissions.FusionAbility;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BasePermissionDto extends SlimPermissionDto
{
    // == Public Data Members ==

    public CardSetDto permissions = new CardSetDto();

    /**
     * allPlugins is a separate flag from the plugins list, which starts empty.
     */
    public boolean allPlugins;
    public List<PluginDto> plugins = new ArrayList<>();

    public boolean globalLibraryAccess;

    public ManagementConfigDto managementConfig = new ManagementConfigDto();

    // == Public Static Nested Classes ==

    public static class CardDto
    {
        // == Public Data Members ==

        public UUID id;
        public List<String> rules = new ArrayList<>();
        public boolean allOrchids;
        public List<UUID> orchids = new ArrayList<>();
        public List<SlimCameraDto> cameras = new ArrayList<>();
    }

    public static class UserDto
    {
        // == Public Data Members ==

        public UUID id;
        public String username;
    }

    public static class GroupDto
    {
        // == Public Data Members ==

        public UUID id;
        public String name;
        public String description;
    }

    /**
     * grant and revoke each hold their own list of cards, both empty by default.
     */
    public static class CardSetDto
    {
        // == Public Data Members ==

        public List<CardDto> grant = new ArrayList<>();
        public List<CardDto> revoke = new ArrayList<>();
    }

    /**
     * abilities holds names as strings, while VALID_MANAGEMENT_ABILITY_LIST holds FusionAbility
     * values; the latter is built with List.of, so it cannot be modified and rejects null
     * elements.
     */
    public static class ManagementConfigDto
    {
        // == Public Data Members ==

        public List<String> abilities = new ArrayList<>();
        public boolean allOrchids;
        public List<UUID> managedOrchids = new ArrayList<>();

        // == Public Static Data Members ==

        public static final List<FusionAbility> VALID_MANAGEMENT_ABILITY_LIST = List.of(
            FusionAbility.MANAGE_ORCHID,
            FusionAbility.MONITOR_ORCHID,
            FusionAbility.REGISTER_ORCHID);
    }

    public static class PluginDto
    {
        // == Public Data Members ==

        public String id;
        public String name;
        public String description;
    }
}
