// Stand-in for the integration host's SDK: binds the operation that lists a field's options, by field or by field template.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldTemplate;

public interface ListFieldOptionsOperationBinder {

	void bind(Class<? extends ListFieldOptionsOperation> operation, FieldTemplate<?> fieldTemplate);

	void bind(Class<? extends ListFieldOptionsOperation> operation, Field<?> field);
}
