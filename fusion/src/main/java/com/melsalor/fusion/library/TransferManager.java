/*
 * Runs an export's transfers one at a time, giving each a fresh progress monitor, and reports a
 * TransferStatus snapshot through the callback whenever a monitor fires its throttled update. Both
 * beginTransfer variants hold transferLock for the whole transfer, while the counters and the
 * current monitor are guarded by transferStateLock so getStatus can read them mid-transfer. One
 * cancel token is shared by every transfer, so cancel affects the current transfer and all later
 * ones.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.transport.FixedLengthTransferMonitor;
import com.melsalor.fusion.library.transport.ZeroTransferMonitor;

import java.time.Duration;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class TransferManager implements TransferTask.Context
{
	private static final ExportLogger logger = ExportLogger.create( TransferManager.class );

	/**
	 * Guards currentTransfer and transfersStarted; kept apart from transferLock so getStatus on
	 * other threads does not wait for a running transfer to finish.
	 */
	private final Object transferStateLock = new Object();
	private final Object transferLock = new Object();

	private final UUID exportId;

	private final int numberOfTransfers;
	private final DefaultCancelToken cancelToken;
	private final TransferUpdatedCallback transferUpdatedCallback;
	private final Duration callbackThrottle;

	private final AtomicInteger transfersCompleted;
	private FixedLengthTransferMonitor currentTransfer;
	private int transfersStarted;


	public TransferManager( final UUID exportId, final int numberOfTransfers, final TransferUpdatedCallback transferUpdatedCallback, final Duration callbackThrottle )
	{
		this.exportId = exportId;
		this.numberOfTransfers = numberOfTransfers;
		this.cancelToken = new DefaultCancelToken();
		this.transferUpdatedCallback = Objects.requireNonNull( transferUpdatedCallback );
		this.callbackThrottle = callbackThrottle;
		this.currentTransfer = new ZeroTransferMonitor();
		this.transfersStarted = 0;
		this.transfersCompleted = new AtomicInteger( 0 );
	}


	@Override
	public Task.CancelToken getCancelToken()
	{
		return cancelToken;
	}


	@Override
	public UUID getId()
	{
		return exportId;
	}


	private void newTransferMonitor()
	{
		synchronized ( transferStateLock )
		{
			// Only numberOfTransfers monitors are handed out: with 2 expected, the first two calls
			// raise transfersStarted to 1 and 2, and a third gets a ZeroTransferMonitor while the
			// count stays at 2.
			if ( transfersStarted >= numberOfTransfers )
			{
				logger.warn( exportId, "All expected transfers (" + numberOfTransfers + ") have completed, disabling transfer monitoring" );
				currentTransfer = new ZeroTransferMonitor();
			}
			else
			{
				transfersStarted++;
				currentTransfer = new FixedLengthTransferMonitor( FixedLengthTransferMonitor.CallbackThrottler.create( callbackThrottle, this::onTransferMonitorUpdated ) );
			}
		}
	}


	@Override
	public <T> T beginTransfer( final StreamTransferBlock<T> transferBlock ) throws Exception
	{
		final T result;
		synchronized ( transferLock )
		{
			newTransferMonitor();
			currentTransfer.transfer( 0 ); // Just to start the clock
			result = transferBlock.execute(
				( source, sink ) ->
				{
					// The size comes from the source handed to the channel, not up front as in the
					// sized variant.
					currentTransfer.setSizeBytes( source.getSize() );
					// currentTransfer is replaced only while transferLock is held, so here it is
					// still the monitor created for this transfer.
					DataStreams.copy( source, sink, currentTransfer, cancelToken );
				}
			);
			// Counted only when the block returns normally; a transfer that throws stays started
			// but is never counted as completed.
			transfersCompleted.incrementAndGet();
		}

		return result;
	}


	@Override
	public <T> T beginTransfer( final long transferSize, final TransferBlock<T> transferBlock ) throws Exception
	{
		final T result;
		synchronized ( transferLock )
		{
			newTransferMonitor();
			currentTransfer.setSizeBytes( transferSize );
			currentTransfer.transfer( 0 ); // Just to start the clock
			result = transferBlock.execute( currentTransfer, cancelToken );
			transfersCompleted.incrementAndGet();
		}

		return result;
	}


	private void onTransferMonitorUpdated()
	{
		transferUpdatedCallback.accept( getStatus() );
	}


	public void cancel()
	{
		cancelToken.cancel();
	}


	public TransferStatus getStatus()
	{
		final TransferStatus status;
		synchronized ( transferStateLock )
		{
			status = new TransferStatus(
				numberOfTransfers,
				transfersStarted,
				transfersCompleted.get(),
				new TransferStatus.CurrentTransfer(
					currentTransfer.getSizeBytes(),
					currentTransfer.getTransferredBytes()
				)
			);
		}

		return status;
	}


	public interface TransferUpdatedCallback extends Consumer<TransferStatus>
	{
	}
}
