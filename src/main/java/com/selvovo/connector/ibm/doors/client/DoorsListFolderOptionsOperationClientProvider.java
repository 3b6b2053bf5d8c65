package com.selvovo.connector.ibm.doors.client;

import com.google.common.annotations.VisibleForTesting;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.javatransport.RepositoryClientLifecycle;
import com.selvovo.artifacts.javatransport.RepositoryClientLifecycleStrategy;
import com.selvovo.artifacts.javatransport.RepositoryClientProvider;

import java.time.Duration;

/**
 * A provider for instances of {@link DoorsListFolderOptionsOperationClient}s. This provider is used when listing the
 * options of all <code>folderReference</code> attributes. This operation is potentially long-running.
 * <p>
 * This provider pools its clients.
 */
public class DoorsListFolderOptionsOperationClientProvider extends
		RepositoryClientProvider<DoorsListFolderOptionsOperationClient> {

	static final String LIST_FOLDER_OPTIONS_OPERATION_POOL_SIZE_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.listFolderOptionsOperationPoolSize";
	static final String LIST_FOLDER_OPTIONS_OPERATION_POLL_TIMEOUT_MINUTES_SYSTEM_PROPERTY = "com.selvovo.connector.ibm.doors.listFolderOptionsOperationPollTimeoutMinutes";

	/**
	 * The default maximum size of this pool.
	 */
	static final int DEFAULT_LIST_FOLDER_OPTIONS_OPERATION_POOL_SIZE = 3;
	/**
	 * The default maximum amount of time to wait for a client to become available.
	 */
	static final long DEFAULT_LIST_FOLDER_OPTIONS_OPERATION_POLL_TIMEOUT_MINUTES = 60;

	@VisibleForTesting
	static int getListFolderOptionsOperationPoolSize() {
		return Integer.getInteger(LIST_FOLDER_OPTIONS_OPERATION_POOL_SIZE_SYSTEM_PROPERTY,
				DEFAULT_LIST_FOLDER_OPTIONS_OPERATION_POOL_SIZE);
	}

	@VisibleForTesting
	static long getListFolderOptionsOperationPollTimeoutMinutes() {
		return Long.getLong(LIST_FOLDER_OPTIONS_OPERATION_POLL_TIMEOUT_MINUTES_SYSTEM_PROPERTY,
				DEFAULT_LIST_FOLDER_OPTIONS_OPERATION_POLL_TIMEOUT_MINUTES);
	}

	public DoorsListFolderOptionsOperationClientProvider() {
		// The same pool size, by default 3, is passed for both size arguments. Waiting for a free
		// client is bounded by the poll timeout, by default 60 minutes.
		super(RepositoryClientLifecycleStrategy.pooled(getListFolderOptionsOperationPoolSize(),
				getListFolderOptionsOperationPoolSize(),
				Duration.ofMinutes(getListFolderOptionsOperationPollTimeoutMinutes())),

				new RepositoryClientLifecycle<DoorsListFolderOptionsOperationClient>() {
					@Override
					public DoorsListFolderOptionsOperationClient create(ArtifactRepository repository, Entity context) {
						// Each client owns its own single worker thread, so listing runs in
						// parallel only across separate pooled clients.
						return new DoorsListFolderOptionsOperationClient(repository);
					}

					@Override
					public void dispose(DoorsListFolderOptionsOperationClient client) {
						// Stops the client's worker thread and disposes its application invoker
						// when the pool drops it.
						client.dispose();
					}
				});
	}
}
