/*
 * Keeps a process-wide, in-memory index of orchids and their tagged cameras, keyed by orchid id.
 * Writes go through put, which stores a copy of the orchid and an unmodifiable copy of the camera
 * list; initialize, updateCameras and update all route through it. Readers receive fresh HashMap
 * or ArrayList snapshots of the current entries, and get() reduces each tagged camera to its plain
 * Camera.
 */
package com.melsalor.fusion.cache;

import com.melsalor.fusion.cache.model.TaggedCamera;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class OrchidCameraCache
{
	/**
	 * Each value pairs the cached orchid with its cameras, so one lookup by id yields both; the
	 * key equals the stored orchid's id.
	 */
	private static final ConcurrentHashMap<UUID, Map.Entry<Orchid, List<TaggedCamera>>> ORCHID_CAMERA_CACHE_MAP = new ConcurrentHashMap<>();

	public static void initialize(final Map<Orchid, List<TaggedCamera>> initialOrchidCams)
	{
		// Clearing first drops orchids absent from the new map; clear and puts are separate steps,
		// so concurrent readers may see a partly filled cache in between.
		ORCHID_CAMERA_CACHE_MAP.clear();
		for (Map.Entry<Orchid, List<TaggedCamera>> orchidCamEntry : initialOrchidCams.entrySet())
		{
			put(orchidCamEntry.getKey(), orchidCamEntry.getValue());
		}
	}

	public static void put(Orchid orchid, List<TaggedCamera> cams)
	{
		Objects.requireNonNull(orchid.getId());

		// List.copyOf returns an unmodifiable list and throws NullPointerException on a null list
		// or null elements; a second put for the same id replaces the whole entry.
		ORCHID_CAMERA_CACHE_MAP.put(orchid.getId(), new AbstractMap.SimpleEntry<>(new Orchid(orchid), List.copyOf(cams)));
	}

	public static Map<Orchid, List<Camera>> get()
	{
		final Map<Orchid, List<Camera>> orchidCams = new HashMap<>();
		for (Map.Entry<UUID, Map.Entry<Orchid, List<TaggedCamera>>> cacheEntry : ORCHID_CAMERA_CACHE_MAP.entrySet())
		{
			Orchid orchid = cacheEntry.getValue().getKey();
			List<TaggedCamera> taggedCams = cacheEntry.getValue().getValue();
			List<Camera> cams = taggedCams.stream().map(TaggedCamera::camera).collect(Collectors.toList());
			orchidCams.put(orchid, cams);
		}
		return orchidCams;
	}

	/**
	 * Returns the stored orchid instance itself, or null when the id is not cached.
	 */
	public static Orchid get(UUID orchidId)
	{
		return Optional.ofNullable(ORCHID_CAMERA_CACHE_MAP.get(orchidId)).map(Map.Entry::getKey).orElse(null);
	}

	/**
	 * Hands out the cached camera lists themselves, which are unmodifiable because put stored them
	 * through List.copyOf.
	 */
	public static Map<Orchid, List<TaggedCamera>> getTagged()
	{
		final Map<Orchid, List<TaggedCamera>> orchidCams = new HashMap<>();
		for (Map.Entry<UUID, Map.Entry<Orchid, List<TaggedCamera>>> cacheEntry : ORCHID_CAMERA_CACHE_MAP.entrySet())
		{
			Orchid orchid = cacheEntry.getValue().getKey();
			List<TaggedCamera> cams = cacheEntry.getValue().getValue();
			orchidCams.put(orchid, cams);
		}
		return orchidCams;
	}

	public static void updateCameras(UUID orchidId, List<TaggedCamera> cams)
	{
		Map.Entry<Orchid, List<TaggedCamera>> cacheValue = ORCHID_CAMERA_CACHE_MAP.get(orchidId);
		// Unknown ids are ignored, so updateCameras never adds an orchid.
		if (cacheValue == null)
			return;
		put(cacheValue.getKey(), cams);
	}

	public static void update(Orchid orchid)
	{
		Map.Entry<Orchid, List<TaggedCamera>> cacheValue = ORCHID_CAMERA_CACHE_MAP.get(orchid.getId());
		// An orchid not yet cached is added with no cameras; a cached one keeps its camera list
		// while its orchid record is replaced.
		List<TaggedCamera> cams = cacheValue == null ? List.of() : cacheValue.getValue();
		put(orchid, cams);
	}

	public static List<Orchid> getOrchids()
	{
		final List<Orchid> orchids = new ArrayList<>();
		for (Map.Entry<UUID, Map.Entry<Orchid, List<TaggedCamera>>> cacheEntry : ORCHID_CAMERA_CACHE_MAP.entrySet())
		{
			orchids.add(cacheEntry.getValue().getKey());
		}
		return orchids;
	}

	public static void remove(UUID orchidId)
	{
		ORCHID_CAMERA_CACHE_MAP.remove(orchidId);
	}
}
