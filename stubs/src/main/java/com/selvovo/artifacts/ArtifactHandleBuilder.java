// Stand-in for the integration host's SDK: builds artifact handles of the handle schema.
package com.selvovo.artifacts;

import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.schema.Schema;
import org.eclipse.jdt.annotation.Nullable;

public class ArtifactHandleBuilder extends MutableEntity {
	public ArtifactHandleBuilder(Schema handleSchema) {
		super(handleSchema);
	}

	@Override
	public <T> ArtifactHandleBuilder setAttribute(FieldTemplate<T> template, @Nullable T value) {
		super.setAttribute(template, value);
		return this;
	}

	public ArtifactHandle create() {
		return new ArtifactHandle(this);
	}
}
