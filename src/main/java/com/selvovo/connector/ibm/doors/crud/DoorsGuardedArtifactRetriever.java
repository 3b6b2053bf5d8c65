/*
 * Runs an artifact supplier under GuardedSuspender with a list of waits, by default two one-second
 * waits. Only an exception with ArtifactNotFoundException somewhere in its cause chain counts as
 * retryable. The lambda records the latest retryable exception. When the suspender reports
 * failure, that exception is thrown, or, if none was recorded, a RetryOperationException wrapping
 * a new ArtifactNotFoundException.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.spi.GuardedSuspender;
import com.selvovo.artifacts.spi.exceptions.RetryOperationException;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Retries retrieving an artifact while it is not found, rethrowing any other runtime exception.
 *
 */
class DoorsGuardedArtifactRetriever {

    private final List<Duration> waits;

    public DoorsGuardedArtifactRetriever() {
        this(ImmutableList.of(Duration.ofSeconds(1), Duration.ofSeconds(1)));
    }

    @VisibleForTesting
    DoorsGuardedArtifactRetriever(List<Duration> waits) {
        this.waits = ImmutableList.copyOf(waits);
    }

    public Artifact retrieveWithRetry(Supplier<Artifact> artifactRetriever) {
        // Both values live in AtomicReference holders because the lambda can only capture
        // effectively final locals, and it has to pass the artifact or the last exception back.
        AtomicReference<Artifact> artifact = new AtomicReference<>();
        AtomicReference<RuntimeException> exception = new AtomicReference<>();
        boolean succeeded = GuardedSuspender.withDelays(this.waits).await(() -> {
            try {
                artifact.set(artifactRetriever.get());
                return true;
            } catch (RuntimeException e) {
                // A non-retryable exception is rethrown from the lambda instead of being recorded
                // as a failed attempt.
                if (isExceptionRetryable(e)) {
                    exception.set(e);
                    return false;
                }
                throw e;
            }
        });
        if (succeeded) {
            return artifact.get();
        }
        throw getExceptionToThrow(exception.get());
    }

    private boolean isExceptionRetryable(Throwable e) {
        // The whole cause chain is checked, so a WrappedException whose cause is an
        // ArtifactNotFoundException is retried, while an exception with no such cause is not.
        return Throwables.getCausalChain(e)
                .stream()
                .anyMatch(ArtifactNotFoundException.class::isInstance);
    }

    private RuntimeException getExceptionToThrow(@Nullable RuntimeException exception) {
        // exception is null when no retryable exception was recorded before the suspender gave up.
        return exception != null ? exception : new RetryOperationException(new ArtifactNotFoundException(
                "Failed to retrieve artifact after exhausting retries."));
    }
}
