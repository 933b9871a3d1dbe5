/*
 * Holds an immutable snapshot of transfer progress: how many transfers are expected, started and
 * completed, plus the current transfer's size and the bytes moved so far.
 */
package com.melsalor.fusion.library;

public class TransferStatus
{
	private final int numberOfTransfers;
	/**
	 * Counts a transfer when it begins, so started minus completed gives the transfers still
	 * running or that failed.
	 */
	private final int transfersStarted;
	private final int transfersCompleted;
	private final CurrentTransfer currentTransfer;


	public TransferStatus( final int numberOfTransfers, final int transfersStarted, final int transfersCompleted, final CurrentTransfer currentTransfer )
	{
		this.numberOfTransfers = numberOfTransfers;
		this.transfersStarted = transfersStarted;
		this.transfersCompleted = transfersCompleted;
		this.currentTransfer = currentTransfer;
	}


	public int getNumberOfTransfers()
	{
		return numberOfTransfers;
	}


	public int getTransfersStarted()
	{
		return transfersStarted;
	}


	public int getTransfersCompleted()
	{
		return transfersCompleted;
	}


	public CurrentTransfer getCurrentTransfer()
	{
		return currentTransfer;
	}


	/**
	 * Progress of the current transfer; for example, sizeBytes 1000 with transferredBytes 250
	 * means a quarter of it is done.
	 */
	public static class CurrentTransfer
	{
		private final long sizeBytes;
		private final long transferredBytes;


		public CurrentTransfer( final long sizeBytes, final long transferredBytes )
		{
			this.sizeBytes = sizeBytes;
			this.transferredBytes = transferredBytes;
		}


		public long getSizeBytes()
		{
			return sizeBytes;
		}


		public long getTransferredBytes()
		{
			return transferredBytes;
		}
	}
}
