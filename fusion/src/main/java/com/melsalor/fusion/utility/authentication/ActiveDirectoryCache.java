/*
 * Keeps one process-wide map from user id to ActiveDirectory object, reached through getInstance.
 * Two locks guard it separately: the class monitor guards creating and replacing the instance, and
 * a private lock object serializes every map read and write across threads.
 */
package com.melsalor.fusion.utility.authentication;

import java.util.HashMap;
import java.util.Map;

public class ActiveDirectoryCache {
	private Object lock = new Object();
	private Map<String, ActiveDirectory> activeDirectories = new HashMap<>();

	/**
	 * Volatile so that a thread reading it outside the lock in getInstance sees a fully
	 * constructed cache.
	 */
	private static volatile ActiveDirectoryCache instance = null;

	public static ActiveDirectoryCache getInstance() {
		ActiveDirectoryCache result = instance;
		if (result == null) {
			synchronized (ActiveDirectoryCache.class) {
				result = instance;
				if (result == null) {
					instance = result = new ActiveDirectoryCache();
				}
			}
		}
		return result;
	}

	public static void setInstance(ActiveDirectoryCache activeDirectoryCache) {
		synchronized (ActiveDirectoryCache.class) {
			instance = activeDirectoryCache;
		}
	}

	public void clear() {
		synchronized (lock) {
			activeDirectories.clear();
		}
	}

	public void remove(String userId) {
		synchronized (lock) {
			activeDirectories.remove(userId);
		}
	}

	public void put(String userId, ActiveDirectory activeDirectory) {
		synchronized (lock) {
			activeDirectories.put(userId, activeDirectory);
		}
	}

	public ActiveDirectory get(String userId) {
		synchronized (lock) {
			return activeDirectories.get(userId);
		}
	}

}
