// Stand-in for the DOORS client library: what a model read selects in each module: a view or a filter.
package com.sodius.mdw.metamodel.doors.connectors.dxl;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReaderScope {
	private final Map<String, ItemScope> itemScopes = new LinkedHashMap<>();

	/** The scope of the item with this qualified name, created when asked for the first time. */
	public ItemScope getItemScope(String qualifiedName) {
		return itemScopes.computeIfAbsent(qualifiedName, name -> new ItemScope());
	}

	public Map<String, ItemScope> getItemScopes() {
		return itemScopes;
	}

	public static class ItemScope {
		private String viewName;
		private Filter filter;

		public String getViewName() {
			return viewName;
		}

		public void setViewName(String viewName) {
			this.viewName = viewName;
		}

		public Filter getFilter() {
			return filter;
		}

		public void setFilter(Filter filter) {
			this.filter = filter;
		}
	}
}
