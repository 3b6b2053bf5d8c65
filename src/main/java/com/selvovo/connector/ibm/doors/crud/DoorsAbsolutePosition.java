/*
 * Represents a position in a DOORS object hierarchy as a list of integer indices, read from or
 * rendered as a dot-separated string such as "2.1.3". The string constructor splits on dots and
 * converts each level, throwing ConnectorException when a level is empty or not an integer. The
 * list constructor copies its argument into an immutable list. isAncestorOf and hasSameAncestors
 * compare index prefixes, and getChildIndex returns the last index.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.selvovo.artifacts.exceptions.ConnectorException;

import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DoorsAbsolutePosition {

    private final List<Integer> hierarchy;

    public DoorsAbsolutePosition(String absolutePosition) {
        this.hierarchy = computeHierarchy(absolutePosition);
    }

    private List<Integer> computeHierarchy(String absolutePosition) {
        // The regex "\\." is needed because a bare "." would match every character. String.split
        // drops trailing empty strings, so "1.2." parses as [1, 2], while "1..2", ".1" and "" each
        // yield an empty level and throw; a null input fails in split with NullPointerException.
        return Stream.of(absolutePosition.split("\\."))
                .map(level -> convertLevelToInteger(absolutePosition, level))
                .collect(Collectors.toList());
    }

    private Integer convertLevelToInteger(String absolutePosition, String level) {
        if (Strings.isNullOrEmpty(level)) {
            throw new ConnectorException(MessageFormat.format(
                    "Unexpected null/empty level of object hierarchy. Failed to parse {0}", absolutePosition));
        }
        return getChildIndexOfLevelChecked(absolutePosition, level);
    }

    private Integer getChildIndexOfLevelChecked(String absolutePosition, String level) {
        try {
            // parseInt accepts a leading sign, so "-1" parses, while a value outside the int range
            // throws NumberFormatException and is rethrown wrapped in ConnectorException.
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            throw new ConnectorException(
                    MessageFormat.format(
                            "Level of object hierarchy could not be parsed as integer: {0}. Failed to parse {1}",
                            level, absolutePosition), e);
        }
    }

    public DoorsAbsolutePosition(List<Integer> hierarchy) {
        this.hierarchy = ImmutableList.copyOf(hierarchy);
    }

    /**
     * Returns true if {@code this} is an ancestor of {@code other}.
     *
     * @param other
     *            the other absolute position
     * @return true if {@code this} is an ancestor of {@code other}
     */
    public boolean isAncestorOf(DoorsAbsolutePosition other) {
        // An ancestor must be strictly shorter, so equal positions return false. For example,
        // "1.2" is an ancestor of "1.2.5" but not of "1.3.1", where index 1 differs, nor of "1.2"
        // itself.
        if (this.hierarchy.size() >= other.hierarchy.size()) {
            return false;
        }

        for (int index = 0; index < this.hierarchy.size(); index++) {
            if (!this.hierarchy.get(index).equals(other.hierarchy.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if both have the same ancestors
     *
     * @param other
     *            other absolute position
     * @return true if {@code other} hierarchy is the same except for the last child index, false otherwise.
     */
    public boolean hasSameAncestors(DoorsAbsolutePosition other) {
        if (this.hierarchy.size() != other.hierarchy.size()) {
            return false;
        }
        // Every index except the last is compared, so "1.2.3" and "1.2.7" return true, a position
        // compared with itself returns true, and any two single-level positions return true
        // because the loop never runs.
        for (int index = 0; index < this.hierarchy.size() - 1; index++) {
            if (!this.hierarchy.get(index).equals(other.hierarchy.get(index))) {
                return false;
            }
        }
        return true;
    }

    public Integer getChildIndex() {
        // An empty hierarchy, which only the list constructor can produce, makes get(-1) throw
        // IndexOutOfBoundsException.
        return this.hierarchy.get(this.hierarchy.size() - 1);
    }

    @Override
    public String toString() {
        return getAbsolutePosition();
    }

    public String getAbsolutePosition() {
        // This is the inverse of parsing, so [1, 2, 3] renders as "1.2.3"; leading zeros are not
        // kept, so a position parsed from "01.2" renders as "1.2".
        return this.hierarchy.stream().map(level -> level.toString()).collect(Collectors.joining("."));
    }
}
