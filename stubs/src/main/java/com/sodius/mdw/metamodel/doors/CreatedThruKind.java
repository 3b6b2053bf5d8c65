// Stand-in for the DOORS client library: how a DOORS object was created (its "Created Thru" value).
package com.sodius.mdw.metamodel.doors;

import org.eclipse.emf.common.util.Enumerator;

public enum CreatedThruKind implements Enumerator {
	MANUAL_INPUT_LITERAL("ManualInput"), EXTRACTING_LITERAL("Extracting"), COPYING_LITERAL("Copying");

	private final String literal;

	CreatedThruKind(String literal) {
		this.literal = literal;
	}

	/** The kind of a database value, manual input when it has none. */
	public static CreatedThruKind of(String literal) {
		for (CreatedThruKind kind : values()) {
			if (kind.literal.equals(literal)) {
				return kind;
			}
		}
		return MANUAL_INPUT_LITERAL;
	}

	@Override
	public int getValue() {
		return ordinal();
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public String getLiteral() {
		return literal;
	}
}
