/*
 * Builds a pooled provider of long-operation clients whose pool size and poll timeout come from
 * JVM system properties, read each time the constructor runs. The same pool size is passed as both
 * size arguments of the pooled strategy, and the timeout is converted from minutes to a Duration.
 * Each new client wraps the requested repository and ignores the context entity. Disposing a
 * pooled client calls that client's own dispose.
 */
package com.selvovo.connector.ibm.doors.client;

import com.google.common.annotations.VisibleForTesting;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.javatransport.RepositoryClientLifecycle;
import com.selvovo.artifacts.javatransport.RepositoryClientLifecycleStrategy;
import com.selvovo.artifacts.javatransport.RepositoryClientProvider;

import java.time.Duration;

/**
 * Provider of {@link DoorsLongOperationClient} using pool.
 */
public class DoorsLongOperationClientProvider extends RepositoryClientProvider<DoorsLongOperationClient> {

	static final String LONG_OPERATION_POOL_SIZE_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.longOperationPoolSize";
	static final String LONG_OPERATION_POLL_TIMEOUT_MINUTES_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.longOperationPollTimeoutMinutes";
	/**
	 * With the defaults, the pool holds 3 clients and waits up to 60 minutes, compared with 6
	 * clients and 5 minutes for short operations.
	 */
	static final int DEFAULT_LONG_OPERATION_POOL_SIZE = 3;
	static final long DEFAULT_LONG_OPERATION_POLL_TIMEOUT_MINUTES = 60;

	@VisibleForTesting
	static int getLongOperationPoolSize() {
		// Integer.getInteger falls back to the default when the property is missing or does not
		// parse as an integer.
		return Integer.getInteger(LONG_OPERATION_POOL_SIZE_SYSTEM_PROPERTY, DEFAULT_LONG_OPERATION_POOL_SIZE);
	}

	@VisibleForTesting
	static long getLongOperationPollTimeoutMinutes() {
		// Long.getLong falls back in the same way, so a value such as "abc" yields 60.
		return Long.getLong(LONG_OPERATION_POLL_TIMEOUT_MINUTES_SYSTEM_PROPERTY,
				DEFAULT_LONG_OPERATION_POLL_TIMEOUT_MINUTES);
	}

	public DoorsLongOperationClientProvider() {
		// Each call to getLongOperationPoolSize reads the property again, so both size arguments
		// come from separate reads.
		super(RepositoryClientLifecycleStrategy.pooled(getLongOperationPoolSize(), getLongOperationPoolSize(),
				Duration.ofMinutes(getLongOperationPollTimeoutMinutes())),
				new RepositoryClientLifecycle<DoorsLongOperationClient>() {

					@Override
					public DoorsLongOperationClient create(ArtifactRepository repository,
							Entity context) {
						// The context entity is not used, so every client depends only on its
						// repository.
						return new DoorsLongOperationClient(repository);
					}

					@Override
					public void dispose(DoorsLongOperationClient client) {
						client.dispose();
					}
				});
	}
}
