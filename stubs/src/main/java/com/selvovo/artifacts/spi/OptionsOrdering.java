// Stand-in for the integration host's SDK: orderings of listed field options.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.types.ValueWithLabel;

import java.util.Comparator;

public final class OptionsOrdering {

	/**
	 * Keeps the listed order (the host sorts stably).
	 */
	public static Comparator<ValueWithLabel> none() {
		return (a, b) -> 0;
	}

	private OptionsOrdering() {
	}
}
