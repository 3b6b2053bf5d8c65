/*
 * Builds a pooled provider of short-operation clients, following the same pattern as the
 * long-operation provider. It uses a larger default pool of 6 clients and a shorter default poll
 * timeout of 5 minutes. Both values come from JVM system properties read while the constructor
 * runs. Each created client wraps the requested repository and ignores the context entity.
 * Disposal calls the client's own dispose.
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
 * Provider of {@link DoorsShortOperationClient} using pool.
 */
public class DoorsShortOperationClientProvider extends RepositoryClientProvider<DoorsShortOperationClient> {

	static final String SHORT_OPERATION_POOL_SIZE_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.shortOperationPoolSize";
	static final String SHORT_OPERATION_POLL_TIMEOUT_MINUTES_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.shortOperationPollTimeoutMinutes";
	static final int DEFAULT_SHORT_OPERATION_POOL_SIZE = 6;
	static final long DEFAULT_SHORT_OPERATION_POLL_TIMEOUT_MINUTES = 5;

	@VisibleForTesting
	static int getShortOperationPoolSize() {
		// A missing or non-integer property yields the default of 6.
		return Integer.getInteger(SHORT_OPERATION_POOL_SIZE_SYSTEM_PROPERTY, DEFAULT_SHORT_OPERATION_POOL_SIZE);
	}

	@VisibleForTesting
	static long getShortOperationPollTimeoutMinutes() {
		// A missing or non-integer property yields the default of 5 minutes.
		return Long.getLong(SHORT_OPERATION_POLL_TIMEOUT_MINUTES_SYSTEM_PROPERTY,
				DEFAULT_SHORT_OPERATION_POLL_TIMEOUT_MINUTES);
	}

	public DoorsShortOperationClientProvider() {
		// The pool size is read twice, once for each size argument, and the timeout is converted
		// to a Duration of whole minutes.
		super(RepositoryClientLifecycleStrategy.pooled(getShortOperationPoolSize(), getShortOperationPoolSize(),
				Duration.ofMinutes(getShortOperationPollTimeoutMinutes())),
				new RepositoryClientLifecycle<DoorsShortOperationClient>() {

					@Override
					public DoorsShortOperationClient create(ArtifactRepository repository,
							Entity context) {
						// The context entity is ignored, so every pooled client is built from the
						// repository alone.
						return new DoorsShortOperationClient(repository);
					}

					@Override
					public void dispose(DoorsShortOperationClient client) {
						client.dispose();
					}
				});
	}
}
