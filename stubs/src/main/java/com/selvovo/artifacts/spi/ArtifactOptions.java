// Stand-in for the integration host's SDK: the listed options of one field for one entity.
package com.selvovo.artifacts.spi;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.selvovo.artifacts.types.ValueWithLabel;

import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.Nullable;

public class ArtifactOptions {

	private final List<ValueWithLabel> options;

	public ArtifactOptions(List<ValueWithLabel> options) {
		this.options = ImmutableList.copyOf(options);
	}

	public List<ValueWithLabel> getOptions() {
		return options;
	}

	/**
	 * The option with this id, or a new one with this id as id and label.
	 */
	@Nullable
	public ValueWithLabel getOrCreateById(@Nullable String id) {
		if (id == null) {
			return null;
		}
		return options.stream().filter(option -> id.equals(option.getId())).findFirst()
				.orElseGet(() -> ValueWithLabel.create(id));
	}

	/**
	 * The option whose property has this value, or a new one carrying that property, with the value as id and
	 * label.
	 */
	public ValueWithLabel getOrCreateByProperty(String property, String value) {
		return options.stream().filter(option -> Objects.equals(value, option.getProperty(property))).findFirst()
				.orElseGet(() -> ValueWithLabel.create(value, value, ImmutableMap.of(property, value)));
	}
}
