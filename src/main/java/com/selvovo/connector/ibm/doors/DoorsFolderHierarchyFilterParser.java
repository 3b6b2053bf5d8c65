/*
 * Turns the repository's comma-separated folder hierarchy filter attribute into a list of distinct
 * paths. Each entry is cut to start at its first '/' and stripped of trailing whitespace.
 */
package com.selvovo.connector.ibm.doors;

import com.selvovo.artifacts.ArtifactRepository;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Parses the value of the folder hierarchy filters repository attribute
 */
public final class DoorsFolderHierarchyFilterParser {

    private static final String FOLDER_HIERARCHY_FILTER_DELIMITER = ",";

    public static List<String> getPaths(ArtifactRepository repository) {
        // An empty attribute yields an empty list rather than a list holding one blank entry.
        if (repository.isAttributeEmpty(DoorsRepositorySchema.FOLDER_HIERARCHY_FILTERS)) {
            return Collections.emptyList();
        }
        // distinct runs after trimming, so " /A" and "/A " collapse into one "/A", kept in
        // first-seen order.
        return Stream.of(repository.getAttributeChecked(DoorsRepositorySchema.FOLDER_HIERARCHY_FILTERS).split(FOLDER_HIERARCHY_FILTER_DELIMITER))
                .map(DoorsFolderHierarchyFilterParser::removeLeadingWhitespace)
                .map(String::stripTrailing)
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * Drops everything before the first '/', whitespace or not: " /A/B" becomes "/A/B" and "x/A"
     * becomes "/A". Entries with no slash, or starting with one, are returned unchanged.
     */
    private static String removeLeadingWhitespace(String filter) {
        int forwardSlashIndex = filter.indexOf('/');
        if (forwardSlashIndex > 0) {
            return filter.substring(forwardSlashIndex);
        }
        return filter;
    }

    private DoorsFolderHierarchyFilterParser() {
    }
}
