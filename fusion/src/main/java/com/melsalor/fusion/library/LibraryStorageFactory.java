/*
 * Spring component that builds new storage backends from the current properties on each call, and
 * gives every one of them the same LibraryRepository. The rclone builder returns null when no
 * rclone properties are configured, so callers must check its result; the local builder always
 * constructs a LocalLibraryStorage.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.rclone.RcloneApi;
import com.melsalor.fusion.library.rclone.RcloneLibraryStorage;
import com.melsalor.fusion.library.rclone.RcloneProperties;
import com.melsalor.fusion.utility.PropertiesProvider;

import org.springframework.stereotype.Component;

@Component
public class LibraryStorageFactory {

  private final PropertiesProvider propertiesProvider;
  private final LibraryRepository libraryRepository;


  LibraryStorageFactory(final PropertiesProvider propertiesProvider, final LibraryRepository libraryRepository) {
    this.propertiesProvider = propertiesProvider;
    this.libraryRepository = libraryRepository;
  }
  

  public RcloneLibraryStorage buildRcloneLibraryStorage() {
    final RcloneProperties rcloneProperties = this.propertiesProvider.getRcloneProperties();
    // A null result means rclone is not configured; LibraryStorages relies on this to fall back to
    // local storage or to skip rclone.
    if (rcloneProperties == null) {
      return null;
    }
    final RcloneApi api = new RcloneApi(
      rcloneProperties.getUrl(),
      rcloneProperties.getUsername(),
      rcloneProperties.getPassword(),
      this.propertiesProvider.getRcloneHttpClientConnectTimeout(),
      this.propertiesProvider.getRcloneHttpClientReadTimeout()
    );
    return new RcloneLibraryStorage(api, rcloneProperties.getRemote(), this.libraryRepository);
  }


  public LocalLibraryStorage buildLocalLibraryStorage() {
    return new LocalLibraryStorage(
      this.libraryRepository,
      this.propertiesProvider.getLibraryLocalStorageDirectory(),
      this.propertiesProvider.getLibraryLocalStorageCapacityGibiBytes()
    );
  }

}
