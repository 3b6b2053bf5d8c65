/*
 * Computes the DoorsAbsolutePosition of a DOORS object by walking up its nesting parents and
 * recording its one-based index among each parent's children. The navigator does all its work in
 * its constructor. It collects indices from the object upward, adds the top-level object's index
 * within its owning module's object list, and then reverses the list so it starts with the
 * top-level ancestor. getAbsolutePosition builds a fresh navigator on each call.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.sodius.mdw.metamodel.doors.FormalModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoorsAbsolutePositionConverter {
    private final com.sodius.mdw.metamodel.doors.Object object;

    public DoorsAbsolutePositionConverter(com.sodius.mdw.metamodel.doors.Object object) {
        this.object = object;
    }

    public DoorsAbsolutePosition getAbsolutePosition() {
        final DoorsObjectAncestorNavigator navigator = new DoorsObjectAncestorNavigator(object);

        return new DoorsAbsolutePosition(navigator.getAbsolutePositionIndices());
    }

    /**
     * This helper is used once per object and is mutable. While it computes, currentObject moves
     * up the tree, so after construction it refers to the top-level ancestor, and indices is
     * complete only once the constructor returns.
     */
    static final class DoorsObjectAncestorNavigator {
        private com.sodius.mdw.metamodel.doors.Object currentObject;
        private final List<Integer> indices = new ArrayList<>();

        public DoorsObjectAncestorNavigator(com.sodius.mdw.metamodel.doors.Object object) {
            currentObject = object;
            calculateObjectPositionToRoot();
        }

        private void calculateObjectPositionToRoot() {
            calculateNestedAncestorIndices();
            calculateTopLevelAncestorIndex();
            orderIndicesStartingWithTopLevelAncestor();
        }

        private void calculateNestedAncestorIndices() {
            // Each pass appends the current object's index among its parent's nested objects and
            // then steps up to the parent. For an object that is the 3rd child of the 2nd child of
            // top-level object 1, the list is [3, 2] when the loop ends.
            while (currentObject.getNestingObject() != null) {
                com.sodius.mdw.metamodel.doors.Object parent = currentObject.getNestingObject();
                indices.add(getOneBasedIndexOfObject(parent.getNestedObjects(), currentObject));
                currentObject = parent;
            }
        }

        private void calculateTopLevelAncestorIndex() {
            final FormalModule module = currentObject.getOwner();
            // The top-level index is appended last, so the example becomes [3, 2, 1], which the
            // reversal turns into [1, 2, 3], rendered as "1.2.3".
            indices.add(getOneBasedIndexOfObject(module.getObjects(), currentObject));
        }

        private Integer getOneBasedIndexOfObject(List<com.sodius.mdw.metamodel.doors.Object> children,
                com.sodius.mdw.metamodel.doors.Object object) {
            // When the object is not in the list, indexOf returns -1 and the recorded index is 0.
            return children.indexOf(object) + 1;
        }

        private void orderIndicesStartingWithTopLevelAncestor() {
            Collections.reverse(indices);
        }

        public List<Integer> getAbsolutePositionIndices() {
            // The navigator's own list is returned, and the DoorsAbsolutePosition list constructor
            // copies it.
            return indices;
        }
    }
}
