// Stand-in for the integration host's SDK: parses dates with a list of patterns and formats them with one.
package com.selvovo.artifacts.types;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import org.eclipse.jdt.annotation.Nullable;

public final class Dates {
	private final List<String> patterns;
	private final @Nullable String formatPattern;
	private final TimeZone timeZone;

	private Dates(List<String> patterns, @Nullable String formatPattern, TimeZone timeZone) {
		this.patterns = patterns;
		this.formatPattern = formatPattern;
		this.timeZone = timeZone;
	}

	public static Builder newDatesBuilder() {
		return new Builder();
	}

	/** The date of the first pattern that matches the whole value. */
	public Date parse(String value) {
		String text = value.trim();
		for (String pattern : patterns) {
			ParsePosition position = new ParsePosition(0);
			Date date = newFormat(pattern).parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		throw new IllegalArgumentException("'" + value + "' matches none of the date patterns " + patterns);
	}

	public String format(Date date) {
		return newFormat(Objects.requireNonNull(formatPattern, "no format pattern")).format(date);
	}

	private SimpleDateFormat newFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
		format.setLenient(false);
		format.setTimeZone(timeZone);
		return format;
	}

	public static final class Builder {
		private List<String> patterns = List.of();
		private @Nullable String formatPattern;
		private TimeZone timeZone = TimeZone.getDefault();

		public Builder withPatterns(String... patterns) {
			this.patterns = List.of(patterns);
			return this;
		}

		public Builder withFormatPattern(String formatPattern) {
			this.formatPattern = formatPattern;
			return this;
		}

		public Builder withTimeZone(TimeZone timeZone) {
			this.timeZone = timeZone;
			return this;
		}

		public Dates create() {
			return new Dates(patterns, formatPattern, timeZone);
		}
	}
}
