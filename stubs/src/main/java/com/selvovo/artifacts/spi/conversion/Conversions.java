// Stand-in for the integration host's SDK: converts source values into entity values with the registered converters and null value strategy.
package com.selvovo.artifacts.spi.conversion;

import com.google.common.reflect.TypeToken;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jdt.annotation.Nullable;

public class Conversions {

	private final ValueConversionConfiguration configuration;
	private final Function<Class<?>, Object> factory;

	/**
	 * @param factory makes converters and the null value strategy (the host's injector)
	 */
	public Conversions(ValueConversionConfiguration configuration, Function<Class<?>, Object> factory) {
		this.configuration = configuration;
		this.factory = factory;
	}

	public ToEntityValueConversion forEntity(Entity entity) {
		return new ToEntityValueConversion(this, entity);
	}

	/**
	 * Null goes through the null value strategy; a value of the field's type is kept; else the most specific
	 * fitting converter to the field's type converts it; a list without such a converter is converted element
	 * by element.
	 */
	@Nullable
	Object toEntityValue(Entity entity, Field<?> field, @Nullable Object value) {
		if (value == null) {
			Class<? extends NullValueStrategy> strategy = configuration.getNullValueStrategy();
			return strategy == null ? null : ((NullValueStrategy) factory.apply(strategy)).toEntityNullValue(entity, field);
		}
		Class<?> componentType = field.getComponentType();
		if (componentType == null) {
			return convert(entity, field, value, field.getType());
		}
		if (isListOf(value, componentType)) {
			return value;
		}
		Object converted = convertWithConverter(entity, field, value, List.class, componentType);
		if (converted != NOT_CONVERTED) {
			return converted;
		}
		if (!(value instanceof Collection)) {
			throw noConversion(field, value);
		}
		List<Object> elements = new ArrayList<>();
		for (Object element : (Collection<?>) value) {
			elements.add(convert(entity, field, element, componentType));
		}
		return elements;
	}

	private static final Object NOT_CONVERTED = new Object();

	@Nullable
	private Object convert(Entity entity, Field<?> field, Object value, Class<?> targetType) {
		if (targetType.isInstance(value)) {
			return value;
		}
		Object converted = convertWithConverter(entity, field, value, targetType, null);
		if (converted != NOT_CONVERTED) {
			return converted;
		}
		if (targetType == Long.class && value instanceof Integer) {
			return ((Integer) value).longValue();
		}
		if (targetType == URI.class && value instanceof String) {
			return URI.create((String) value);
		}
		throw noConversion(field, value);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Nullable
	private Object convertWithConverter(Entity entity, Field<?> field, Object value, Class<?> targetType,
			@Nullable Class<?> targetComponentType) {
		Class<? extends ToEntityValueConverter<?, ?>> chosen = null;
		Class<?> chosenSource = null;
		for (Class<? extends ToEntityValueConverter<?, ?>> converter : configuration.getConverters()) {
			Type[] types = ((ParameterizedType) TypeToken.of(converter).getSupertype((Class) ToEntityValueConverter.class)
					.getType()).getActualTypeArguments();
			Class<?> source = TypeToken.of(types[0]).getRawType();
			if (isType(types[1], targetType, targetComponentType) && fits(value, types[0]) && (chosenSource == null
					|| chosenSource != source && chosenSource.isAssignableFrom(source))) {
				chosen = converter;
				chosenSource = source;
			}
		}
		if (chosen == null) {
			return NOT_CONVERTED;
		}
		return ((ToEntityValueConverter) factory.apply(chosen)).toEntityValue(entity, field, value);
	}

	/**
	 * Whether the value is of the source type; for a parameterized collection type, whether each element is
	 * of its type argument.
	 */
	private static boolean fits(Object value, Type sourceType) {
		if (!TypeToken.of(sourceType).getRawType().isInstance(value)) {
			return false;
		}
		if (sourceType instanceof ParameterizedType && value instanceof Collection) {
			Class<?> elementType = TypeToken.of(((ParameterizedType) sourceType).getActualTypeArguments()[0]).getRawType();
			return ((Collection<?>) value).stream().allMatch(elementType::isInstance);
		}
		return true;
	}

	private static boolean isType(Type type, Class<?> rawType, @Nullable Class<?> componentType) {
		if (componentType == null) {
			return type.equals(rawType);
		}
		return type instanceof ParameterizedType && ((ParameterizedType) type).getRawType().equals(rawType)
				&& ((ParameterizedType) type).getActualTypeArguments()[0].equals(componentType);
	}

	private static boolean isListOf(Object value, Class<?> componentType) {
		return value instanceof List && ((List<?>) value).stream().allMatch(componentType::isInstance);
	}

	private static IllegalArgumentException noConversion(Field<?> field, Object value) {
		return new IllegalArgumentException(
				"No conversion of " + value.getClass().getName() + " '" + value + "' to field " + field);
	}
}
