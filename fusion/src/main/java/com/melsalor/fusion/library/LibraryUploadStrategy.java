/*
 * Plans the uploads for one export request. A session sends previews to local storage and videos
 * to the storage named in the request, and records each resulting FusionExportFile. Every upload
 * in a session uses the context's id as the export id, so revert can remove everything by deleting
 * that id from both storages. getNumberOfTransfers counts one transfer unless the request targets
 * local storage.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.orchid.OrchidExportRequest;
import com.melsalor.fusion.library.transport.FileSource;

import java.util.ArrayList;
import java.util.List;

public class LibraryUploadStrategy {

  private final LibraryStorages storages;

  private final OrchidExportRequest request;


  public static class UploadSession {

    private final String name;
    private final LibraryStorage previewStorage;
    private final LibraryStorage videoStorage;
    private final TransferTask.Context context;


    /**
     * Filled in upload order; complete returns this same list, not a copy.
     */
    private final List<FusionExportFile> uploadedFiles;


    private UploadSession(
      final String name,
      final LibraryStorage previewStorage,
      final LibraryStorage videoStorage,
      final TransferTask.Context context
    ) {
      this.name = name;
      this.previewStorage = previewStorage;
      this.videoStorage = videoStorage;
      this.context = context;

      this.uploadedFiles = new ArrayList<>();
    }


    public void uploadPreview(final FileSource source) throws Exception {
      final FusionExportFile preview = this.previewStorage.upload(context.getId(), this.name, source, false).execute(this.context);
      this.uploadedFiles.add(preview);
    }


    public void uploadVideo(final FileSource source, boolean preferSourceFileName) throws Exception {
      final FusionExportFile video = this.videoStorage.upload(context.getId(), this.name, source, preferSourceFileName).execute(this.context);
      this.uploadedFiles.add(video);
    }


    public List<FusionExportFile> complete() {
      return this.uploadedFiles;
    }


    /**
     * Both deletions are attempted even when the first one fails. If both fail, the video error is
     * thrown with the preview error attached as suppressed; otherwise whichever single error
     * occurred is thrown.
     */
    public void revert() throws Exception {
      Exception eFromVideoStorage = null, eFromPreviewStorage = null;
      try {
        Task.execute(this.videoStorage.delete(this.context.getId()));
      } catch (Exception e) {
        eFromVideoStorage = e;
      }
      try {
        Task.execute(this.previewStorage.delete(this.context.getId()));
      } catch (Exception e) {
        eFromPreviewStorage = e;
      }
      if (eFromVideoStorage != null && eFromPreviewStorage != null) {
        eFromVideoStorage.addSuppressed(eFromPreviewStorage);
        throw eFromVideoStorage;
      }
      if (eFromVideoStorage != null) {
        throw eFromVideoStorage;
      }
      if (eFromPreviewStorage != null) {
        throw eFromPreviewStorage;
      }
    }

  }


  public LibraryUploadStrategy(final LibraryStorages storages, final OrchidExportRequest request) {
    this.storages = storages;
    this.request = request;
  }


  /**
   * For example, a request whose storage id is local.storage.default yields 0, and a request for
   * any other storage yields 1.
   */
  public int getNumberOfTransfers() {
    if (LibraryStorages.isLocalStorage(request.getStorage())) {
      return 0;
    }
    return 1;
  }


  public UploadSession newSession(final TransferTask.Context context) {
    // Previews always go to local storage, whatever target the request names.
    final LibraryStorage previewStorage = this.storages.getLocalStorage();
    final LibraryStorage videoStorage = this.request.getStorage();
    return new UploadSession(this.request.getName(), previewStorage, videoStorage, context);
  }

}
