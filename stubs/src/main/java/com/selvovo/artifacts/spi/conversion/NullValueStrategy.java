// Stand-in for the integration host's SDK: what a null value becomes on either side of a conversion.
package com.selvovo.artifacts.spi.conversion;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;

import java.lang.reflect.Type;

import org.eclipse.jdt.annotation.Nullable;

public interface NullValueStrategy {

	@Nullable
	Object toEntityNullValue(Entity entity, Field<?> field);

	@Nullable
	Object toModelNullValue(Entity entity, Field<?> field, Type modelType);
}
