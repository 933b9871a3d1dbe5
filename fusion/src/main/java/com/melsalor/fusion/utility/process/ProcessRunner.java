/*
 * Runs an external command to completion. It optionally feeds standard input, adds environment
 * variables and enforces a timeout. The caller's thread starts the process and hands stdin writing
 * to one daemon thread and stdout and stderr draining to two StreamCollector threads, then waits
 * on the process. A timeout, an interruption or a failure to start ends in
 * ProcessExecutionException. A non-zero exit does not throw: the caller checks
 * ProcessResult.succeeded().
 */
package com.melsalor.fusion.utility.process;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessRunner {
    private static final Logger logger = LoggerFactory.getLogger(ProcessRunner.class);

    public ProcessResult run(
            final List<String> command,
            final String standardInput,
            final Map<String, String> environment,
            final Duration timeout
    ) {
        // The builder's environment starts as a copy of this JVM's environment, so entries given
        // here add to or override it; null leaves it unchanged.
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        if (environment != null) {
            processBuilder.environment().putAll(environment);
        }

        logger.debug("Running command: {}", command);
        Process process = start(processBuilder);
        try {
            // Standard input is always closed, even with no input, so a program that reads to
            // end-of-input can proceed. Input is written on its own thread so a full pipe cannot
            // block the timeout.
            Thread inputWriter = new Thread(
                    () -> writeStandardInput(process, standardInput),
                    command.get(0) + " stdin"
            );
            // Daemon, so a writer stuck on a child that never reads cannot keep the JVM alive.
            inputWriter.setDaemon(true);
            inputWriter.start();
            // Both output pipes are drained while the process runs; unread output could fill a
            // pipe, block the child and make it hit the timeout.
            StreamCollector outputCollector = StreamCollector.start(
                    process.getInputStream(),
                    command.get(0) + " stdout"
            );
            StreamCollector errorCollector = StreamCollector.start(
                    process.getErrorStream(),
                    command.get(0) + " stderr"
            );

            // Example: a timeout of 1.5 seconds waits 1500 ms; a zero duration does not wait at
            // all, so a process still running times out at once.
            if (!process.waitFor(timeout.toMillis(), TimeUnit.MILLISECONDS)) {
                // The collector threads are not joined here; they end when the killed process's
                // pipes close.
                process.destroyForcibly();
                throw new ProcessExecutionException("Command timed out after " + timeout + ": " + command.get(0));
            }

            // exitValue is valid because waitFor returned true; awaitResult then blocks until each
            // reader has seen end of stream.
            return new ProcessResult(
                    process.exitValue(),
                    outputCollector.awaitResult(),
                    errorCollector.awaitResult()
            );
        } catch (InterruptedException e) {
            process.destroyForcibly();
            // Restores the interrupt flag, which catching InterruptedException cleared, so callers
            // higher up can still see it.
            Thread.currentThread().interrupt();
            throw new ProcessExecutionException("Interrupted while running: " + command.get(0), e);
        }
    }

    private static Process start(final ProcessBuilder processBuilder) {
        try {
            return processBuilder.start();
        } catch (IOException e) {
            throw new ProcessExecutionException("Failed to start command: " + processBuilder.command().get(0), e);
        }
    }

    private static void writeStandardInput(final Process process, final String standardInput) {
        try (OutputStream outputStream = process.getOutputStream()) {
            if (standardInput != null) {
                // Input is encoded as UTF-8, matching how StreamCollector decodes output.
                outputStream.write(standardInput.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The child may exit or close its input early; its exit code decides the result.
            logger.debug("Failed to write process input", e);
        }
    }
}
