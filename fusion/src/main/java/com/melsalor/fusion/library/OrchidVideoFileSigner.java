package com.melsalor.fusion.library;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signs exported video files. A zip package is extracted beside itself, its mkv and mp4 entries
 * are signed in place, and the package is rebuilt and moved over the original. The extracted
 * entries, and the rebuilt zip if it was not moved, are then deleted, also when signing or
 * repacking fails.
 */
public class OrchidVideoFileSigner
{
	private static final Logger logger = LoggerFactory.getLogger( OrchidVideoFileSigner.class );
	private final IpcExportMetadataHandler metadataHandler;
	private final DataSignatureGenerator signatureGenerator;
	private final AbortableZip zipper;
	private final FusionFilesystem filesystem;
	private Task.CancelToken cancelToken = Task.CancelToken.NONE;


	OrchidVideoFileSigner( final IpcExportMetadataHandler metadataHandler, final DataSignatureGenerator signatureGenerator, final AbortableZip zipper, final FusionFilesystem filesystem )
	{
		this.metadataHandler = metadataHandler;
		this.signatureGenerator = signatureGenerator;
		this.zipper = zipper;
		this.filesystem = filesystem;
	}


	/**
	 * Also forwarded to the zipper, so that extraction and repacking stop on the same cancellation
	 * as signing.
	 */
	public void setCancelToken( Task.CancelToken cancelToken )
	{
		this.cancelToken = cancelToken;
		zipper.setCancelToken( cancelToken );
	}


	public void signExportedFile( Path filePath ) throws Exception
	{
		String extension = FilenameUtils.getExtension( filePath.toString() );
		// The match is case-sensitive, so only a lowercase zip extension is treated as a package.
		if ( extension.equals( "zip" ) )
		{
			signFilesInZipPackage( filePath );
		}
		else // Assume it's a single video file
		{
			signSingleVideoFile( filePath );
		}
	}


	private boolean isOrchidVideoFile( Path filePath )
	{
		String extension = FilenameUtils.getExtension( filePath.toString() );
		return extension.equals( "mkv" ) || extension.equals( "mp4" );
	}


	private void signFilesInZipPackage( final Path zipFilePath ) throws Exception
	{
		logger.debug( "Signing video files in " + zipFilePath );
		Path workingDirectoryPath = filesystem.getParent( zipFilePath );
		List<Path> extractedFiles = zipper.extractZipFile( zipFilePath, workingDirectoryPath );
		Path tempZipPath = workingDirectoryPath.resolve( UUID.randomUUID().toString() + ".zip" );
		try
		{
			for ( Path extractedFile: extractedFiles )
			{
				if ( isOrchidVideoFile( extractedFile ) )
				{
					signSingleVideoFile( extractedFile );
				}
			}

			// Every extracted file goes back in, not only the signed videos. The random name keeps it
			// from clashing with the original or any entry.
			zipper.zipFiles( tempZipPath, extractedFiles );

			// The original zip is replaced only after the new one is fully written. A failure before
			// this point leaves it untouched.
			filesystem.move( tempZipPath, zipFilePath );
		}
		finally
		{
			// Reverse archive order removes a directory entry's files before the directory.
			for ( int i = extractedFiles.size() - 1; i >= 0; i-- )
			{
				filesystem.deleteFileIfExist( extractedFiles.get( i ) );
			}
			filesystem.deleteFileIfExist( tempZipPath );
		}
		logger.debug( "Completed repackaging signed video files into " + zipFilePath );
	}


	private void signSingleVideoFile( Path filePath ) throws Exception
	{
		logger.info( "Signing video file: " + filePath );
		IpcExportMetadataHandler.IpcExportMetadataAndOffset mao = this.metadataHandler.getOrCreateMetadata( filePath );
		// The signature must exist before the metadata is written so that it is stored with it.
		// The same offset is passed to both calls.
		mao.metadata.signature = signatureGenerator.createBase64Signature( filePath, mao.offset, cancelToken );
		this.metadataHandler.writeMetadataToFile( filePath, mao.metadata, mao.offset );
	}
}
