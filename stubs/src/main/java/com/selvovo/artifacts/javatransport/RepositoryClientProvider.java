// Stand-in for the integration host's SDK: gives the calling thread its client of a repository, from the pool of this provider class.
package com.selvovo.artifacts.javatransport;

import com.selvovo.artifacts.ArtifactRepository;

import javax.inject.Inject;

public abstract class RepositoryClientProvider<C> {

	private final RepositoryClientLifecycleStrategy strategy;
	private final RepositoryClientLifecycle<C> lifecycle;

	@Inject
	private ArtifactRepository repository;

	@Inject
	private RepositoryClientPools pools;

	protected RepositoryClientProvider(RepositoryClientLifecycleStrategy strategy, RepositoryClientLifecycle<C> lifecycle) {
		this.strategy = strategy;
		this.lifecycle = lifecycle;
	}

	/**
	 * The client the calling thread leases until the host ends the operation call.
	 */
	public C get() {
		return pools.lease(getClass(), strategy, lifecycle, repository);
	}
}
