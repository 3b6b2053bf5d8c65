/*
 * Checks that DoorsDateUtils.parse accepts a date with time, a date alone and a count of epoch
 * milliseconds, and that format writes the month/day/year hour:minute:second form back. The
 * expected values are built with GregorianCalendar in the default time zone, except the epoch one,
 * which is an absolute instant.
 */
package com.selvovo.connector.ibm.doors.converters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;

class DoorsDateUtilsTest {
	@Test
	void parsesDateTimesDatesAndEpochMillis() {
		Date dateTime = DoorsDateUtils.parse("06/15/2024 13:45:10");
		assertEquals(new GregorianCalendar(2024, Calendar.JUNE, 15, 13, 45, 10).getTime(), dateTime);
		assertEquals("06/15/2024 13:45:10", DoorsDateUtils.format(dateTime));

		// A date without a time parses to midnight of that day.
		assertEquals(new GregorianCalendar(2036, Calendar.DECEMBER, 31).getTime(), DoorsDateUtils.parse("12/31/2036"));

		// A precise last modified date comes as milliseconds; the milliseconds are dropped.
		assertEquals(new Date(1718451910000L), DoorsDateUtils.parse("1718451910123"));
	}
}
