/*
 * Defines a unit of work that receives a Context carrying its cancel token and id; the static
 * execute runs a task with the default context, whose token never reports cancellation.
 */
package com.melsalor.fusion.library;

import java.util.UUID;

@FunctionalInterface
public interface Task<R>
{
	R execute( Context context ) throws Exception;


	static <R> R execute( final Task<R> task ) throws Exception
	{
		return task.execute( Context.DEFAULT_CONTEXT );
	}


	interface CancelToken
	{
		boolean isCanceled();

		void throwIfCanceled();


		/**
		 * Shared token for work that cannot be canceled: isCanceled is always false and
		 * throwIfCanceled does nothing.
		 */
		CancelToken NONE = new NoneCancelToken();


		/**
		 * Unchecked, so cancellation can pass up through callers without throws clauses.
		 */
		final class TaskCanceledException extends RuntimeException
		{
			public TaskCanceledException( final String message )
			{
				super( message );
			}
		}


		final class NoneCancelToken implements CancelToken
		{
			@Override
			public boolean isCanceled()
			{
				return false;
			}


			@Override
			public void throwIfCanceled()
			{
			}
		}
	}


	interface Context
	{
		CancelToken getCancelToken();

		UUID getId();


		Context DEFAULT_CONTEXT = new DefaultContext();


		final class DefaultContext implements Context
		{
			@Override
			public CancelToken getCancelToken()
			{
				return CancelToken.NONE;
			}


			@Override
			public UUID getId()
			{
				return new UUID( 0, 0 );
			}
		}
	}
}
