// Stand-in for the integration host's SDK: builds person handles.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.schema.Schema;

public class PersonHandleBuilder extends MutableEntity {
	public PersonHandleBuilder(Schema schema) {
		super(schema);
	}

	public PersonHandle create() {
		return new PersonHandle(this);
	}
}
