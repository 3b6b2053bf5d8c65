// Stand-in for the integration host's SDK: converts a source value (type S) into an entity value (type T); found by its type arguments.
package com.selvovo.artifacts.spi.conversion;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;

import org.eclipse.jdt.annotation.Nullable;

public interface ToEntityValueConverter<S, T> {

	@Nullable
	T toEntityValue(Entity entity, Field<T> field, S value);
}
