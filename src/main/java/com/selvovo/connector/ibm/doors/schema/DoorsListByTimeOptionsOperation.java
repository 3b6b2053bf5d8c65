/*
 * Offers three fixed time-window options and turns a chosen one into a cutoff date. Each option is
 * a ValueWithLabel that carries a day offset in its properties. listOptions returns the options in
 * declared order, and getLastModifiedSearchDate reads the offset back from the chosen option.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.google.common.collect.ImmutableList;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.ListFieldOptionsOperation;
import com.selvovo.artifacts.spi.OptionsOrdering;
import com.selvovo.artifacts.types.ValueWithLabel;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.Nullable;

public class DoorsListByTimeOptionsOperation extends ListFieldOptionsOperation {

	private static final String PROPERTIES_KEY_OFFSET = "Offset";

	/**
	 * Each option stores a negative day count as its Offset property string, for example "-3" for
	 * the three-day option.
	 */
	public static final ValueWithLabel LAST_DAY = ValueWithLabel.create("LastDay", "Last day", offset(-1));
	public static final ValueWithLabel LAST_3_DAYS = ValueWithLabel.create("Last3days", "Last 3 days", offset(-3));
	public static final ValueWithLabel LAST_7_DAYS = ValueWithLabel.create("Last7days", "Last 7 days", offset(-7));

	@Blocking
	@Nullable
	@Override
	protected List<ValueWithLabel> listOptions(Field<?> field) {
		return ImmutableList.of(LAST_DAY, LAST_3_DAYS, LAST_7_DAYS);
	}

	public static Date getLastModifiedSearchDate(ValueWithLabel searchTimeOption) {
		Calendar calendar = Calendar.getInstance();
		// Counts back from the current local time: with LAST_7_DAYS the offset "-7" yields now
		// minus seven days. An option without an Offset property makes Integer.parseInt throw
		// NumberFormatException, so only options built with offset() fit this method.
		calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(searchTimeOption.getProperty(PROPERTIES_KEY_OFFSET)));
		return calendar.getTime();
	}

	private static Map<String, String> offset(int days) {
		Map<String, String> properties = new HashMap<>(1);
		// A one-entry map under the shared key keeps the writer here and the reader above in
		// agreement.
		properties.put(PROPERTIES_KEY_OFFSET, Integer.toString(days));
		return properties;
	}

	@Override
	protected Comparator<ValueWithLabel> getOptionsOrdering(Field<?> field) {
		// Disabling sorting keeps the declared order, shortest window first.
		return OptionsOrdering.none();
	}
}
