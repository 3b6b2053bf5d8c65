// Stand-in for the DOORS client library: a reader filter that selects the objects modified after a date.
package com.sodius.mdw.metamodel.doors.connectors.dxl;

import java.util.Date;

public final class Filter {
	private final Date modifiedAfter;

	private Filter(Date modifiedAfter) {
		this.modifiedAfter = modifiedAfter;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Date getModifiedAfter() {
		return modifiedAfter;
	}

	public static final class Builder {
		private Date modifiedAfter;

		public Builder modifiedAfter(Date date) {
			this.modifiedAfter = date;
			return this;
		}

		public Filter build() {
			return new Filter(modifiedAfter);
		}
	}
}
