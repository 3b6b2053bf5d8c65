/*
 * Parses and formats DOORS date strings in the JVM default time zone. parse accepts epoch
 * milliseconds or either of two text patterns, and format writes the full date-time pattern.
 */
package com.selvovo.connector.ibm.doors.converters;

import com.selvovo.artifacts.types.Dates;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DoorsDateUtils {

	private static final Dates DATES_PARSER = Dates.newDatesBuilder().withPatterns("MM/dd/yyyy HH:mm:ss",
			"MM/dd/yyyy").withTimeZone(TimeZone.getDefault()).create();
	private static final Dates DATES_FORMATTER = Dates.newDatesBuilder()
			.withFormatPattern("MM/dd/yyyy HH:mm:ss")
			.withTimeZone(TimeZone.getDefault())
			.create();

	public static Date parse(String value) {
		try {
			// A numeric string is read as milliseconds since the epoch with the millisecond part
			// zeroed, so 1000999 becomes 1000000. Non-numeric text throws NumberFormatException
			// and goes to the pattern parser.
			return dropMillis(new Date(Long.parseLong(value)));
		} catch (NumberFormatException ex) {
			return DATES_PARSER.parse(value);
		}
	}

	private static Date dropMillis(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	static String format(Date value) {
		return DATES_FORMATTER.format(value);
	}

	private DoorsDateUtils() {
	}
}
