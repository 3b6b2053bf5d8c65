/*
 * Checks that the by-time list operation offers the MODIFIED_SINCE choices in the order "Last
 * day", "Last 3 days", "Last 7 days", and that each choice converts back to a date that many days
 * before now. The search definition is built on the schema from the by-time search definition, so
 * it holds that field.
 */
package com.selvovo.connector.ibm.doors.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.search.DoorsSearchByTimeDefinition;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import org.junit.jupiter.api.Test;

class DoorsListByTimeOptionsOperationTest {
	@Test
	void offersThePeriodsShortestFirstAndDatesThemBackFromNow() {
		SearchDefinition byTime = new SearchDefinition(new Schema(new DoorsSearchByTimeDefinition().call()));
		List<ValueWithLabel> options = new DoorsListByTimeOptionsOperation().call(byTime,
				DoorsSearchByTimeDefinition.MODIFIED_SINCE);
		assertEquals(List.of("Last day", "Last 3 days", "Last 7 days"),
				options.stream().map(ValueWithLabel::getLabel).toList());

		// The day counts match the order of the expected labels, so index i pairs option i with
		// its count. Reordering the labels means reordering these numbers too.
		int[] days = { 1, 3, 7 };
		for (int i = 0; i < days.length; i++) {
			// Reading the clock before and after the conversion brackets its own reading of now,
			// so the check holds however long the call takes. For "Last 3 days" the date must fall
			// within [before − 3 days − 1 h, after − 3 days + 1 h].
			Instant before = Instant.now();
			Instant since = DoorsListByTimeOptionsOperation.getLastModifiedSearchDate(options.get(i)).toInstant();
			Instant after = Instant.now();
			// Calendar days: a daylight saving change in between moves the date by an hour.
			Duration slack = Duration.ofHours(1);
			// On failure, the message shows the option and the date it produced.
			assertTrue(!since.isBefore(before.minus(Duration.ofDays(days[i])).minus(slack))
					&& !since.isAfter(after.minus(Duration.ofDays(days[i])).plus(slack)), options.get(i) + ": " + since);
		}
	}
}
