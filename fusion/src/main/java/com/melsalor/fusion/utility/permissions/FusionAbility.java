package com.melsalor.fusion.utility.permissions;

import java.util.Optional;

/**
 * Management abilities a permission group can grant over Orchid servers. The constant names are
 * the wire strings.
 */
public enum FusionAbility
{
    MANAGE_ORCHID,
    MONITOR_ORCHID,
    REGISTER_ORCHID;

    /**
     * Exact, case-sensitive name match; anything else, null included, gives empty.
     */
    public static Optional<FusionAbility> from(String name)
    {
        for (FusionAbility ability : values())
        {
            if (ability.name().equals(name))
            {
                return Optional.of(ability);
            }
        }
        return Optional.empty();
    }
}
