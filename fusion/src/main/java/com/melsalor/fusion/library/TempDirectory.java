/*
 * Creates uniquely named directories under a base path and removes them recursively;
 * createAndSafelyExecute hands a fresh directory to a function and deletes it only if the function
 * throws.
 */
package com.melsalor.fusion.library;

import io.undertow.util.FileUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class TempDirectory
{
	private final Path tempDir;

	public static class Factory
	{
		private final Path baseDir;

		public Factory( final Path baseDir )
		{
			this.baseDir = baseDir;
		}

		public TempDirectory create() throws IOException
		{
			Path tempDir = Files.createDirectories( baseDir.resolve( UUID.randomUUID().toString() ) );
			return new TempDirectory( tempDir );
		}

		public static <R> R createAndSafelyExecute( final Factory factory, final TempDirectoryConsumer<TempDirectory, R> function ) throws Exception
		{
			TempDirectory tempDirectory = factory.create();
			try
			{
				// On a normal return the directory is left in place, and deleting it later is up
				// to whoever holds it.
				return function.apply( tempDirectory );
			}
			catch ( Exception e )
			{
				// If delete itself throws an IOException, that exception propagates instead of e.
				tempDirectory.delete();
				throw e;
			}
		}


		@FunctionalInterface
		public interface TempDirectoryConsumer<T, R>
		{
			R apply( T input ) throws Exception;
		}
	}


	public TempDirectory( final Path tempDir )
	{
		this.tempDir = tempDir;
	}


	public Path getPath()
	{
		return tempDir;
	}


	public void delete() throws IOException
	{
		FileUtils.deleteRecursive( tempDir );
	}
}
