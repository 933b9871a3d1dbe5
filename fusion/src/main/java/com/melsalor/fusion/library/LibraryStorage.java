/*
 * Defines what a library storage backend offers. Upload returns a TransferTask that yields a
 * FusionExportFile, while download, vendor URL lookup and deletion return Tasks that do their work
 * only when executed. The nested decorator forwards every call to the wrapped storage unchanged,
 * except upload, which runs the wrapped task with a context passed through
 * TransferTask.Context.turnOffMonitoring.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.transport.FileSource;
import com.melsalor.fusion.library.transport.StreamSource;

import java.util.UUID;

public interface LibraryStorage {

  String getId();


  StorageInfo getStorageInfo();


  TransferTask<FusionExportFile> upload(UUID id, String name, FileSource file, boolean preferSourceFileName);


  Task<StreamSource> download(FusionExportFile export);


  Task<String> getVendorUrl(FusionExportFile export);


  Task<Void> delete(UUID exportId);


  static LibraryStorage turnOffMonitoring(final LibraryStorage storage) {
    return new TurnOffMonitoringDecorator(storage);
  }

  
  class TurnOffMonitoringDecorator implements LibraryStorage {

    public final LibraryStorage storage;

    
    public TurnOffMonitoringDecorator(final LibraryStorage storage) {
      this.storage = storage;
    }


    @Override
    public String getId() {
      return this.storage.getId();
    }


    @Override
    public StorageInfo getStorageInfo() {
      return this.storage.getStorageInfo();
    }


    @Override
    public Task<StreamSource> download(final FusionExportFile export) {
      return this.storage.download(export);
    }

    @Override
    public Task<String> getVendorUrl(final FusionExportFile export) {
      return this.storage.getVendorUrl(export);
    }

    @Override
    public TransferTask<FusionExportFile> upload(final UUID id, final String name, final FileSource file, final boolean preferSourceFileName) {
      // The wrapped upload is built and run inside the returned lambda, so nothing reaches the
      // wrapped storage until the caller executes this task with its own context.
      return context -> this.storage.upload(id, name, file, preferSourceFileName).execute(TransferTask.Context.turnOffMonitoring(context));
    }


    @Override
    public Task<Void> delete(final UUID exportId) {
      return this.storage.delete(exportId);
    }

  }

}
