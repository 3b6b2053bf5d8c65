// Stand-in for the integration host's SDK: how a field's value may change without an edit of the artifact.
package com.selvovo.artifacts.schema;

public enum Volatility {
	VOLATILE
}
