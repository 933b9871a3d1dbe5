/*
 * Chooses and builds library storage backends for callers, asking the factory for fresh instances
 * on every call instead of caching them. Rclone is preferred when it is configured. Local storage
 * is always wrapped by turnOffMonitoring before it is handed out, while rclone storage is returned
 * unwrapped. Deleting an export is done on both backends, either propagating the first failure or
 * logging each failure and carrying on.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.rclone.RcloneLibraryStorage;

import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class LibraryStorages {

  private static final Logger logger = LoggerFactory.getLogger(LibraryStorages.class);

  private final LibraryStorageFactory factory;


  LibraryStorages(final LibraryStorageFactory factory) {
    this.factory = factory;
  }


  public LibraryStorage getDefaultStorage() {
    final RcloneLibraryStorage rcloneLibraryStorage = this.factory.buildRcloneLibraryStorage();
    if (rcloneLibraryStorage != null) {
      return rcloneLibraryStorage;
    } else {
      return LibraryStorage.turnOffMonitoring(this.factory.buildLocalLibraryStorage());
    }
  }


  public LibraryStorage getLocalStorage() {
    return LibraryStorage.turnOffMonitoring(this.factory.buildLocalLibraryStorage());
  }


  public List<StorageInfo> getAllStorageInfos() {
    final List<StorageInfo> storageInfos = new ArrayList<>();
    // Local info is always listed first and rclone info follows only when rclone is configured, so
    // the list holds one or two entries.
    storageInfos.add(this.factory.buildLocalLibraryStorage().getStorageInfo());
    final RcloneLibraryStorage rcloneLibraryStorage = this.factory.buildRcloneLibraryStorage();
    if (rcloneLibraryStorage != null) {
      storageInfos.add(rcloneLibraryStorage.getStorageInfo());
    }
    return storageInfos;
  }


  /**
   * Returns null for an unknown id, and also for the rclone id when rclone is not configured.
   */
  public LibraryStorage get(final String storageProviderId) {
    if (LocalLibraryStorage.STORAGE_PROVIDER_ID.equals(storageProviderId)) {
      return LibraryStorage.turnOffMonitoring(this.factory.buildLocalLibraryStorage());
    } else if ("rclone.storage".equals(storageProviderId)) {
      return this.factory.buildRcloneLibraryStorage();
    } else {
      return null;
    }
  }


  /**
   * Rclone is deleted from before local storage; if the rclone deletion throws, the method exits
   * and the local deletion never runs.
   */
  public void delete(final UUID exportId) throws Exception {
    delete(this.factory.buildRcloneLibraryStorage(), exportId);
    delete(this.factory.buildLocalLibraryStorage(), exportId);
  }


  public void safelyDelete(final UUID exportId) {
    safelyDelete(this.factory.buildRcloneLibraryStorage(), exportId);
    safelyDelete(this.factory.buildLocalLibraryStorage(), exportId);
  }


  /**
   * Skips a missing backend, so an unconfigured rclone is a no-op.
   */
  private void delete(@Nullable final LibraryStorage storage, final UUID exportId) throws Exception {
    if (storage == null) {
      return;
    }
    Task.execute(storage.delete(exportId));
  }


  private void safelyDelete(@Nullable final LibraryStorage storage, final UUID exportId) {
    if (storage == null) {
      return;
    }
    try {
      Task.execute(storage.delete(exportId));
    } catch (Exception e) {
      logger.warn("Exception occurred while deleting from storage provider: " + storage.getId(), e);
    }
  }


  public static boolean isLocalStorage(final LibraryStorage storage) {
    return isLocalStorage(storage.getId());
  }


  /**
   * Throws NullPointerException on a null id, because equals is called on the argument.
   */
  public static boolean isLocalStorage(final String storageId) {
    return storageId.equals(LocalLibraryStorage.STORAGE_PROVIDER_ID);
  }

}
