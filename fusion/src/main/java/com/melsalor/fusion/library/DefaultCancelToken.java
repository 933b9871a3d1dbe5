package com.melsalor.fusion.library;

/**
 * Cancel token that starts uncanceled and stays canceled once cancel is called. Safe to read from
 * other threads.
 */
public final class DefaultCancelToken implements Task.CancelToken
{
	private volatile boolean canceled;


	public void cancel()
	{
		canceled = true;
	}


	@Override
	public boolean isCanceled()
	{
		return canceled;
	}


	@Override
	public void throwIfCanceled()
	{
		if ( canceled )
		{
			throw new TaskCanceledException( "Task canceled" );
		}
	}
}
