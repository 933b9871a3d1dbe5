package com.melsalor.fusion.library;

public class StorageInfo
{
	private final String storageProvider;
	private final long totalCapacityBytes;
	private final long usedSpaceBytes;
	private final long freeSpaceBytes;


	public StorageInfo( final String storageProvider, final long totalCapacityBytes, final long usedSpaceBytes, final long totalAvailableDriveBytes )
	{
		this.storageProvider = storageProvider;
		// Capacity is capped at what the drive actually has. For example, 500 GB configured on a
		// 200 GB drive gives 200 GB.
		this.totalCapacityBytes = Math.min( totalCapacityBytes, totalAvailableDriveBytes );
		this.usedSpaceBytes = usedSpaceBytes;
		// This can be negative when used space exceeds the capped capacity. For example, a 200 GB
		// cap with 250 GB used gives -50 GB.
		this.freeSpaceBytes = this.totalCapacityBytes - usedSpaceBytes;
	}


	public String getStorageProvider()
	{
		return storageProvider;
	}


	public long getTotalCapacityBytes()
	{
		return totalCapacityBytes;
	}


	public long getUsedSpaceBytes()
	{
		return usedSpaceBytes;
	}


	public long getFreeSpaceBytes()
	{
		return freeSpaceBytes;
	}


	/**
	 * How much space will be left if we upload X-bytes
	 *
	 * @param fileSizeBytes The space every file will take up (bytes)
	 * @return Returns the amount of bytes that will remain, <0 = there will not be enough space to upload these files
	 */
	public long getSpaceAvailability( long... fileSizeBytes )
	{
		// With no arguments this returns freeSpaceBytes unchanged. The sum is not checked for
		// overflow.
		long uploadSizeBytes = 0;
		for ( long size: fileSizeBytes )
		{
			uploadSizeBytes += size;
		}

		return this.freeSpaceBytes - uploadSizeBytes;
	}
}
