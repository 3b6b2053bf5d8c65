// Stand-in for the integration host's SDK: the values that identify a person.
package com.selvovo.artifacts.types;

import com.selvovo.artifacts.Entity;

public class PersonHandle extends Entity {
	public PersonHandle(Entity values) {
		super(values);
	}
}
