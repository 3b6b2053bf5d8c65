// Stand-in for the DOORS client library: a metamodel, which creates models.
package com.sodius.mdw.core.model;

public class Metamodel {
	public Model createModel() {
		return new Model();
	}
}
