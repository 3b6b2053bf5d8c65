// Stand-in for the integration host's SDK: the client pools of one repository, one per provider class; the host releases and disposes them.
package com.selvovo.artifacts.javatransport;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.exceptions.ConnectorInterruptedException;
import com.selvovo.artifacts.exceptions.ConnectorTransportException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RepositoryClientPools {

	private final Map<Class<?>, Pool<?>> pools = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	<C> C lease(Class<?> providerClass, RepositoryClientLifecycleStrategy strategy, RepositoryClientLifecycle<C> lifecycle,
			ArtifactRepository repository) {
		return ((Pool<C>) pools.computeIfAbsent(providerClass, key -> new Pool<>(strategy, lifecycle, repository))).lease();
	}

	/**
	 * Returns the clients the calling thread leased to their pools.
	 */
	public void releaseThreadLeases() {
		pools.values().forEach(Pool::release);
	}

	/**
	 * Disposes every client of every pool.
	 */
	public void dispose() {
		pools.values().forEach(Pool::dispose);
		pools.clear();
	}

	private static final class Pool<C> {
		private final RepositoryClientLifecycleStrategy strategy;
		private final RepositoryClientLifecycle<C> lifecycle;
		private final ArtifactRepository repository;
		private final Map<Thread, C> leased = new HashMap<>();
		private final Deque<C> idle = new ArrayDeque<>();
		private int size;

		Pool(RepositoryClientLifecycleStrategy strategy, RepositoryClientLifecycle<C> lifecycle,
				ArtifactRepository repository) {
			this.strategy = strategy;
			this.lifecycle = lifecycle;
			this.repository = repository;
		}

		synchronized C lease() {
			C client = leased.get(Thread.currentThread());
			if (client != null) {
				return client;
			}
			long deadline = System.nanoTime() + strategy.pollTimeout.toNanos();
			while (idle.isEmpty() && size >= strategy.maxSize) {
				long remainingMillis = (deadline - System.nanoTime()) / 1_000_000;
				if (remainingMillis <= 0) {
					throw new ConnectorTransportException(
							"No client became free within " + strategy.pollTimeout + " (" + size + " in use).", null);
				}
				try {
					wait(remainingMillis);
				} catch (InterruptedException e) {
					ConnectorInterruptedException.handleInterruptedException(e);
				}
			}
			client = idle.poll();
			if (client == null) {
				client = lifecycle.create(repository, repository);
				size++;
			}
			leased.put(Thread.currentThread(), client);
			return client;
		}

		synchronized void release() {
			C client = leased.remove(Thread.currentThread());
			if (client != null) {
				idle.push(client);
				notifyAll();
			}
		}

		void dispose() {
			List<C> clients;
			synchronized (this) {
				clients = new ArrayList<>(idle);
				clients.addAll(leased.values());
				idle.clear();
				leased.clear();
				size = 0;
				notifyAll();
			}
			clients.forEach(lifecycle::dispose);
		}
	}
}
