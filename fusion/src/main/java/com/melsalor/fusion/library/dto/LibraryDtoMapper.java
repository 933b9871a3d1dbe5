/*
 * Converts library export and storage info domain objects into HTTP response DTOs. The export
 * mapping copies identity fields and builds preview and per-file download URLs when a base URL is
 * given. It maps the status and optional transfer progress, then picks a single- or multi-source
 * request DTO by the runtime type of the export's request. Both request shapes convert their
 * sources through buildSourceHttpDto. Storage info mapping is a direct copy of the provider and
 * three byte counts.
 */
package com.melsalor.fusion.library.dto;

import com.melsalor.fusion.library.FusionExportFile;
import com.melsalor.fusion.library.FusionLibraryExport;
import com.melsalor.fusion.library.LibraryStorages;
import com.melsalor.fusion.library.StorageInfo;
import com.melsalor.fusion.library.TransferStatus;
import com.melsalor.fusion.library.model.FusionLibraryExportMultiSourceRequest;
import com.melsalor.fusion.library.model.FusionLibraryExportSingleSourceRequest;

import jakarta.annotation.Nullable;

import java.util.List;

public class LibraryDtoMapper {
  private LibraryDtoMapper() {}
  
  /**
   * baseUrl may be null, in which case previewUrl and every downloadUrl stay unset while all other
   * fields are still filled. For example, base "B" and export id X give the preview URL
   * "B/service/library/exports/X/preview".
   */
  public static LibraryExportResponse buildHttpDto(@Nullable final String baseUrl, final FusionLibraryExport export) {
    final LibraryExportResponse httpDto = new LibraryExportResponse();
    
    httpDto.id = export.getId();
    httpDto.name = export.getName();
    httpDto.createdOnMs = export.getCreatedOn();
    httpDto.createdBy = export.getCreatedBy();
    
    if (baseUrl != null) {
      httpDto.previewUrl = baseUrl + "/service/library/exports/" + httpDto.id + "/preview";
    }
    
    final FusionLibraryExport.Status status = export.getStatus();
    
    //Populate all the HTTP DTO.
    httpDto.storageProvider = export.getRequest().getStorageProvider();
    
    httpDto.status = new LibraryExportResponse.Status();
    httpDto.status.error = status.getErrorMessage();
    httpDto.status.state = status.getState().getNameLowerCase();
    httpDto.status.transferStartTimeMs = status.getTransferStartTime();
    httpDto.status.transferCompleteTimeMs = status.getTransferCompleteTime();
    
    final FusionLibraryExport.Status.TransferProgress transferProgress = status.getTransferProgress();
    
    // Progress stays null while the export has no transfer progress. Otherwise the step, transfer
    // counts and the current transfer's size and sent bytes are copied, so a non-null progress
    // always carries a transfer object.
    if (transferProgress == null) {
      httpDto.status.progress = null;
    }
    else {
      final TransferStatus transferStatus = transferProgress.getTransferStatus();
      final TransferStatus.CurrentTransfer currentTransfer = transferStatus.getCurrentTransfer();
      
      httpDto.status.progress = new LibraryExportResponse.Status.Progress();
      httpDto.status.progress.step = transferProgress.getStep().get();
      httpDto.status.progress.numberOfTransfers = transferStatus.getNumberOfTransfers();
      httpDto.status.progress.transfersCompleted = transferStatus.getTransfersCompleted();
      httpDto.status.progress.transfer = new LibraryExportResponse.Status.Progress.Transfer();
      httpDto.status.progress.transfer.sizeBytes = currentTransfer.getSizeBytes();
      httpDto.status.progress.transfer.sentBytes = currentTransfer.getTransferredBytes();
    }
    
    // The request shape is chosen by instanceof, and the start/stop setters below rely on one of
    // these two branches having assigned httpDto.request.
    if (export.getRequest() instanceof final FusionLibraryExportSingleSourceRequest singleSource) {
      final LibraryExportSingleSourceResponseRequest singleSourceRequest = new LibraryExportSingleSourceResponseRequest();
      
      singleSourceRequest.setRequestType(LibraryExportRequestTypeConstants.SINGLE_SOURCE);
      singleSourceRequest.setFormat(singleSource.getExportFormat());
      singleSourceRequest.setSource(buildSourceHttpDto(singleSource.getSource()));
      
      httpDto.request = singleSourceRequest;
    }
    else if (export.getRequest() instanceof final FusionLibraryExportMultiSourceRequest multiSource) {
      final LibraryExportMultiSourceResponseRequest multiSourceRequest = new LibraryExportMultiSourceResponseRequest();
      
      multiSourceRequest.setRequestType(LibraryExportRequestTypeConstants.MULTI_SOURCE);
      multiSourceRequest.setSources(multiSource.getSources().stream().map(LibraryDtoMapper::buildSourceHttpDto).toList());
      
      httpDto.request = multiSourceRequest;
    }
    
    // The start and stop values are unwrapped with get(), so the request's duration must have both
    // present.
    httpDto.request.setStartTimeMs(export.getRequest().getDuration().start.get());
    httpDto.request.setStopTimeMs(export.getRequest().getDuration().stop.get());
    
    final List<FusionExportFile> files = export.getFiles();
    
    httpDto.files = new LibraryExportResponse.File[files.size()];
    
    for (int i = 0; i < files.size(); i++) {
      final LibraryExportResponse.File toFile = new LibraryExportResponse.File();
      final FusionExportFile fromFile = files.get(i);
      
      toFile.id = fromFile.getId();
      toFile.contentLength = fromFile.getSize();
      toFile.contentType = fromFile.getMediaType().getMimeType();
      
      // Local storage files get isExternal false and, when baseUrl is set, a download URL such as
      // "B/service/library/exports/E/files/F/download" for base B, export E and file F. Any other
      // provider yields isExternal true and no download URL.
      final boolean isLocalStorage = LibraryStorages.isLocalStorage(export.getRequest().getStorageProvider());
      
      if ((baseUrl != null) && isLocalStorage) {
        toFile.downloadUrl = baseUrl + "/service/library/exports/" + export.getId() + "/files/" + fromFile.getId() + "/download";
      }
      
      toFile.isExternal = !isLocalStorage;
      
      httpDto.files[i] = toFile;
    }
    
    return httpDto;
  }
  
  /**
   * The storage provider becomes the response id, and the byte counts are passed unchanged in the
   * order total, used, free.
   */
  public static StorageInfoResponse buildHttpDto(final StorageInfo storageInfo) {
    return new StorageInfoResponse(storageInfo.getStorageProvider(), new StorageInfoResponse.Storage(storageInfo.getTotalCapacityBytes(), storageInfo.getUsedSpaceBytes(), storageInfo.getFreeSpaceBytes()));
  }
  
  /**
   * Copies camera, orchid and stream fields, and serves both the single source and each entry of a
   * multi-source request.
   */
  private static SourceDto buildSourceHttpDto(final FusionLibraryExportSingleSourceRequest.Source source) {
    final SourceDto dto = new SourceDto();
    
    dto.cameraId = source.getCameraId();
    dto.cameraName = source.getCameraName();
    dto.orchidId = source.getOrchidId();
    dto.orchidName = source.getOrchidName();
    dto.orchidUrl = source.getOrchidUrl();
    dto.streamId = source.getStreamId();
    
    return dto;
  }
}
