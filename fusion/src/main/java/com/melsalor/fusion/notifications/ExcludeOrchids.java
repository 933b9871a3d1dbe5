/*
 * Orchid ids to leave out, starting as an empty list.
 */
package com.melsalor.fusion.notifications;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ExcludeOrchids
{
    public List<UUID> orchids = new ArrayList<>();
}
