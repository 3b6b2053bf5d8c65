// Stand-in for the integration host's SDK: a filterable sequence of fields.
package com.selvovo.artifacts.schema;

import com.selvovo.artifacts.Entity;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import org.eclipse.jdt.annotation.Nullable;

public final class FieldIterable<F extends Field<?>> {
	private final List<F> fields;

	private FieldIterable(List<F> fields) {
		this.fields = fields;
	}

	public static FieldIterable<Field<?>> from(Entity entity) {
		return from(entity.getSchema());
	}

	public static FieldIterable<Field<?>> from(Schema schema) {
		return from(schema.getFields());
	}

	public static FieldIterable<Field<?>> from(Iterable<? extends Field<?>> fields) {
		List<Field<?>> list = new ArrayList<>();
		fields.forEach(list::add);
		return new FieldIterable<>(list);
	}

	public FieldIterable<F> filter(Predicate<? super Field<?>> predicate) {
		return new FieldIterable<>(stream().filter(predicate).toList());
	}

	/** The fields whose type is the given class. */
	@SuppressWarnings("unchecked")
	public <T> FieldIterable<Field<T>> type(Class<T> type) {
		return new FieldIterable<>(stream().filter(field -> field.getType() == type).map(field -> (Field<T>) field).toList());
	}

	/** The only field, or null when there is none. */
	public @Nullable F toField() {
		if (fields.size() > 1) {
			throw new IllegalStateException("More than one field: " + fields);
		}
		return fields.isEmpty() ? null : fields.get(0);
	}

	public List<F> toList() {
		return List.copyOf(fields);
	}

	public Set<F> toSet() {
		return new LinkedHashSet<>(fields);
	}

	public Stream<F> stream() {
		return fields.stream();
	}
}
