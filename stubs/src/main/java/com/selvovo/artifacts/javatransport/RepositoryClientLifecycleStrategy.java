// Stand-in for the integration host's SDK: how the clients of a provider are kept: a pool per provider class and repository.
package com.selvovo.artifacts.javatransport;

import com.google.common.base.Preconditions;

import java.time.Duration;

public final class RepositoryClientLifecycleStrategy {

	final int maxSize;
	final Duration pollTimeout;

	private RepositoryClientLifecycleStrategy(int minSize, int maxSize, Duration pollTimeout) {
		Preconditions.checkArgument(0 <= minSize && minSize <= maxSize && maxSize > 0, "Bad pool sizes %s..%s", minSize,
				maxSize);
		this.maxSize = maxSize;
		this.pollTimeout = pollTimeout;
	}

	/**
	 * Up to maxSize clients; a thread waits at most pollTimeout for a free one. Released clients are kept
	 * for reuse until the repository is closed.
	 */
	public static RepositoryClientLifecycleStrategy pooled(int minSize, int maxSize, Duration pollTimeout) {
		return new RepositoryClientLifecycleStrategy(minSize, maxSize, pollTimeout);
	}
}
