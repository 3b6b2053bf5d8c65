// Stand-in for the integration host's SDK: standard meanings a field can declare.
package com.selvovo.artifacts.schema;

public enum StandardFieldSemantics {
	CHILD_ARTIFACTS
}
