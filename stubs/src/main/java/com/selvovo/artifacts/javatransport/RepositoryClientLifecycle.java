// Stand-in for the integration host's SDK: creates and disposes the clients of a repository.
package com.selvovo.artifacts.javatransport;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.Entity;

public interface RepositoryClientLifecycle<C> {

	C create(ArtifactRepository repository, Entity context);

	void dispose(C client);
}
