package com.selvovo.connector.ibm.doors.crud;

import java.util.Objects;

/**
 * Decides whether a sibling named in a move request agrees with the desired position. It allows
 * for the index shift when the object leaves an earlier slot under the same parent.
 */
public class DoorsSiblingValidator {

	private final DoorsAbsolutePosition currentPosition;
	private final DoorsAbsolutePosition desiredPosition;

	public DoorsSiblingValidator(DoorsAbsolutePosition currentPosition, DoorsAbsolutePosition desiredPosition) {
		this.currentPosition = currentPosition;
		this.desiredPosition = desiredPosition;
	}

	public boolean isCompatibleNextSibling(DoorsAbsolutePosition candidateNextSiblingPosition) {
		//Is the indicated sibling a child of the same parent as the desired parent?
		if (!desiredPosition.hasSameAncestors(candidateNextSiblingPosition)) {
			return false;
		}

		//There are 2 cases:
		//the current position is before or after the desired position
		if (isCurrentPositionBeforeDesiredPosition()) {
			return (desiredPosition.getChildIndex() == (candidateNextSiblingPosition.getChildIndex()) - 1);
		} else {
			return Objects.equals(desiredPosition.getChildIndex(), candidateNextSiblingPosition.getChildIndex());
		}
	}

	public boolean isCompatiblePreviousSibling(DoorsAbsolutePosition candidatePreviousSiblingPosition) {
		//Is the indicated sibling a child of the same parent as the desired parent?
		if (!desiredPosition.hasSameAncestors(candidatePreviousSiblingPosition)) {
			return false;
		}

		//There are 2 cases:
		//the current position is before or after the desired position
		if (!isCurrentPositionBeforeDesiredPosition()) {
			return desiredPosition.getChildIndex() == (candidatePreviousSiblingPosition.getChildIndex()) + 1;
		} else {
			return Objects.equals(desiredPosition.getChildIndex(), candidatePreviousSiblingPosition.getChildIndex());
		}
	}

	/**
	 * Under a different parent the current position never counts as before.
	 */
	private boolean isCurrentPositionBeforeDesiredPosition() {
		return currentPosition.hasSameAncestors(desiredPosition)
				&& currentPosition.getChildIndex() < desiredPosition.getChildIndex();
	}
}
