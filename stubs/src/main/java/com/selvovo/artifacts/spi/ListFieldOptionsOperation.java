// Stand-in for the integration host's SDK: lists the options of a field for a context entity.
package com.selvovo.artifacts.spi;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.ValueWithLabel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public abstract class ListFieldOptionsOperation implements Operation {

	private Entity context;

	@Nullable
	protected abstract List<ValueWithLabel> listOptions(Field<?> field);

	protected abstract Comparator<ValueWithLabel> getOptionsOrdering(Field<?> field);

	/**
	 * The entity whose field's options are listed.
	 */
	protected Entity getContext() {
		return context;
	}

	/**
	 * Lists the options with the entity as context, in the operation's ordering (stable).
	 */
	public final List<ValueWithLabel> call(Entity context, Field<?> field) {
		this.context = context;
		List<ValueWithLabel> listed = listOptions(field);
		List<ValueWithLabel> options = listed == null ? new ArrayList<>() : new ArrayList<>(listed);
		options.sort(getOptionsOrdering(field));
		return options;
	}
}
