// Stand-in for the integration host's SDK: binds the repository service operations.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.spi.repository.ValidateRepositoryOperation;

public interface RepositoryServiceOperationBinder {

	void bindValidationTo(Class<? extends ValidateRepositoryOperation> operation);
}
