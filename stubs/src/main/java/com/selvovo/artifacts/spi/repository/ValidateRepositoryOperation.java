// Stand-in for the integration host's SDK: validates a repository: its fields' constraints, then the connector's own checks.
package com.selvovo.artifacts.spi.repository;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.validation.ValidationStatus;

public abstract class ValidateRepositoryOperation implements Operation {

	protected abstract void performRepositoryValidation(ValidationStatus validationStatus, ArtifactRepository repository);

	/**
	 * Checks each field's required flag and constraints; only a repository without such errors reaches the
	 * connector's validation.
	 */
	public final ValidationStatus call(ArtifactRepository repository) {
		ValidationStatus status = new ValidationStatus();
		for (Field<?> field : repository.getSchema().getFields()) {
			field.check(repository.getAttribute(field)).forEach(problem -> status.addError(problem, field));
		}
		if (status.isOK()) {
			performRepositoryValidation(status, repository);
		}
		return status;
	}
}
