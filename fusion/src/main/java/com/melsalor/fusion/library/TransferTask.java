/*
 * Defines work that moves data, given a Context that extends Task.Context with two ways to run a
 * transfer: a stream block gets a Channel that copies a source into an output stream, and a sized
 * block gets a monitor and cancel token to report progress itself. The default context and
 * turnOffMonitoring both run blocks with no progress reporting.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.transport.StreamSource;
import com.melsalor.fusion.library.transport.TransferMonitor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

@FunctionalInterface
public interface TransferTask<R>
{
	R execute( Context context ) throws Exception;


	static <R> R execute( final TransferTask<R> task ) throws Exception
	{
		return task.execute( Context.DEFAULT_TRANSFER_CONTEXT );
	}


	interface Context extends Task.Context
	{
		<T> T beginTransfer( StreamTransferBlock<T> callback ) throws Exception;

		<T> T beginTransfer( long transferSize, TransferBlock<T> callback ) throws Exception;


		interface TransferBlock<T>
		{
			T execute( final TransferMonitor transferMonitor, Task.CancelToken cancelToken ) throws Exception;
		}


		interface StreamTransferBlock<T>
		{
			T execute( final Channel channel ) throws Exception;


			interface Channel
			{
				void transfer( final StreamSource source, OutputStream outputStream ) throws IOException;
			}
		}


		final class DefaultTransferContext implements Context
		{
			@Override
			public Task.CancelToken getCancelToken()
			{
				return Task.CancelToken.NONE;
			}


			@Override
			public UUID getId()
			{
				return new UUID( 0, 0 );
			}


			@Override
			public <T> T beginTransfer( final StreamTransferBlock<T> transferBlock ) throws Exception
			{
				// DataStreams::copy serves as the Channel, so copying is given no monitor or
				// cancel token.
				return transferBlock.execute( DataStreams::copy );
			}


			@Override
			public <T> T beginTransfer( final long transferSize, final TransferBlock<T> transferBlock ) throws Exception
			{
				return transferBlock.execute( TransferMonitor.NONE, Task.CancelToken.NONE );
			}
		}


		DefaultTransferContext DEFAULT_TRANSFER_CONTEXT = new DefaultTransferContext();


		/**
		 * Wraps a context so transfers keep its cancel token and id but report no progress; the
		 * wrapped context's beginTransfer is never called, so anything it counts per transfer,
		 * such as TransferManager's started and completed totals, is not updated.
		 */
		static Context turnOffMonitoring( final Context context )
		{
			return new Context()
			{
				@Override
				public <T> T beginTransfer( final StreamTransferBlock<T> transferBlock ) throws Exception
				{
					return transferBlock.execute( ( source, sink ) -> DataStreams.copy( source, sink, TransferMonitor.NONE, context.getCancelToken() ) );
				}


				@Override
				public <T> T beginTransfer( final long transferSize, final TransferBlock<T> transferBlock ) throws Exception
				{
					return transferBlock.execute( TransferMonitor.NONE, context.getCancelToken() );
				}


				@Override
				public Task.CancelToken getCancelToken()
				{
					return context.getCancelToken();
				}


				@Override
				public UUID getId()
				{
					return context.getId();
				}
			};
		}
	}
}
