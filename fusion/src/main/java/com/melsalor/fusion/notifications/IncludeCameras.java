/*
 * Orchid ids and Orchid cameras to include. Both lists start empty rather than null.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.notifications.snapshots.OrchidCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IncludeCameras
{
    public List<UUID> orchids = new ArrayList<>();
    public List<OrchidCamera> cameras = new ArrayList<>();
}
