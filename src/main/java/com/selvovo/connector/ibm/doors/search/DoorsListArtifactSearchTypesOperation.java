/*
 * Publishes the four search types this connector offers, in a fixed order; the binder in this
 * package pairs each constant with its search operation and definition class.
 */
package com.selvovo.connector.ibm.doors.search;

import com.google.common.collect.ImmutableList;
import com.selvovo.artifacts.SearchType;
import com.selvovo.artifacts.StandardSearchType;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.spi.artifact.ListArtifactSearchTypesOperation;

import java.util.List;

public class DoorsListArtifactSearchTypesOperation extends ListArtifactSearchTypesOperation {
    /**
     * Only this type and BY_FORMATTED_ID are tagged with a standard search type; BY_VIEW and
     * BY_TIME carry just an identifier, label and description.
     */
    public static final SearchType BY_MODULE = SearchType.create("by_module", "By Module",
            "Searches for all requirements in a specific module.", StandardSearchType.COLLECTION);

    public static final SearchType BY_VIEW = SearchType.create("by_view", "By View",
            "Searches for requirements in a module given the selected view.");

    public static final SearchType BY_TIME = SearchType.create("by_time", "By Modification Time",
            "Searches for requirements modified in the specified time period.");

    public static final SearchType BY_FORMATTED_ID = SearchType.create("by_formatted_id", "By Formatted ID",
            "Searches for a requirement with the given object number.", StandardSearchType.FORMATTED_ID);

    @Blocking
    @Override
    protected List<SearchType> listSearchTypes() {
        // Returned in this order as an immutable list.
        return ImmutableList.of(BY_MODULE, BY_VIEW, BY_TIME, BY_FORMATTED_ID);
    }
}
