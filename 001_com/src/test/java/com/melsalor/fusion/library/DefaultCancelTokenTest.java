package com.melsalor.fusion.library;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * Cancel of a running export: the transfer loop polls the token from its own thread and must stop
 * once the export is canceled.
 */
class DefaultCancelTokenTest
{
	@Test
	void runsUntilCanceledThenStops()
	{
		final DefaultCancelToken token = new DefaultCancelToken();
		assertFalse( token.isCanceled() );
		assertDoesNotThrow( token::throwIfCanceled );

		token.cancel();

		assertTrue( token.isCanceled() );
		assertThrows( Task.CancelToken.TaskCanceledException.class, token::throwIfCanceled );
	}


	@Test
	void cancelIsSeenByTheTransferThread() throws Exception
	{
		final DefaultCancelToken token = new DefaultCancelToken();
		final CountDownLatch started = new CountDownLatch( 1 );
		final AtomicReference<Throwable> thrown = new AtomicReference<>();
		final Thread transfer = new Thread( () ->
		{
			started.countDown();
			try
			{
				while ( true )
				{
					token.throwIfCanceled();
				}
			}
			catch ( final Throwable t )
			{
				thrown.set( t );
			}
		} );
		transfer.start();
		assertTrue( started.await( 5, TimeUnit.SECONDS ) );

		token.cancel();
		transfer.join( 5000 );

		assertFalse( transfer.isAlive() );
		assertTrue( thrown.get() instanceof Task.CancelToken.TaskCanceledException );
	}
}
