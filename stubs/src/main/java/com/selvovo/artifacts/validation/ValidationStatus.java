// Stand-in for the integration host's SDK: collects the problems a validation finds.
package com.selvovo.artifacts.validation;

import com.selvovo.artifacts.schema.Field;
import java.util.ArrayList;
import java.util.List;

public final class ValidationStatus {
	public record Error(String message, Field<?> field) {
	}

	private final List<Error> errors = new ArrayList<>();

	public void addError(String message, Field<?> field) {
		errors.add(new Error(message, field));
	}

	public List<Error> getErrors() {
		return List.copyOf(errors);
	}

	public boolean isOK() {
		return errors.isEmpty();
	}

	@Override
	public String toString() {
		return isOK() ? "OK" : errors.toString();
	}
}
