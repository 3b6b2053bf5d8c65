/*
 * Unit checks of DoorsAbsolutePosition and DoorsSiblingValidator that need no DOORS connection. A
 * position is a dotted list of level numbers. The tests fix how positions parse, the child index,
 * ancestry, and which siblings the validator accepts when an object moves from a current position
 * to a target position.
 */
package com.selvovo.connector.ibm.doors.crud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.artifacts.exceptions.ConnectorException;
import java.util.List;
import org.junit.jupiter.api.Test;

class DoorsPositionRulesTest {
	/**
	 * This helper keeps the assertions short, so they read as plain positions.
	 */
	private static DoorsAbsolutePosition at(String position) {
		return new DoorsAbsolutePosition(position);
	}

	@Test
	void parsesLevelsAndRejectsMalformedPositions() {
		assertEquals("1.2.3", at("1.2.3").getAbsolutePosition());
		// The child index is the last level, so 1.2.3 gives 3.
		assertEquals(3, at("1.2.3").getChildIndex());
		assertEquals("4.1", new DoorsAbsolutePosition(List.of(4, 1)).toString());
		// An empty level between two dots is rejected. A level that is not a number is rejected
		// too, with the NumberFormatException kept as the cause.
		assertThrows(ConnectorException.class, () -> at("1..2"));
		ConnectorException notANumber = assertThrows(ConnectorException.class, () -> at("1.a"));
		assertInstanceOf(NumberFormatException.class, notANumber.getCause());
	}

	@Test
	void comparesAncestry() {
		assertTrue(at("1.2").isAncestorOf(at("1.2.3.1")));
		assertFalse(at("1.2").isAncestorOf(at("1.3.1")));
		assertFalse(at("1.2").isAncestorOf(at("1.2")));
		assertFalse(at("1.2.3").isAncestorOf(at("1.2")));

		// Two positions have the same ancestors when every level but the last matches, so 1.2.3
		// and 1.2.7 share 1.2. 1.2 and 1.2.1 differ in depth and do not.
		assertTrue(at("1.2.3").hasSameAncestors(at("1.2.7")));
		assertFalse(at("1.2.3").hasSameAncestors(at("1.3.3")));
		assertFalse(at("1.2").hasSameAncestors(at("1.2.1")));
	}

	@Test
	void movingDownAmongSiblingsCountsTheObjectStillAboveItsTarget() {
		// Moving 1.2 down to 1.4: while 1.2 is still in place, the object that will end up after
		// it is now at 1.5, and the one before it is now at 1.4. So next must be 1.5 and previous
		// must be 1.4.
		DoorsSiblingValidator validator = new DoorsSiblingValidator(at("1.2"), at("1.4"));
		assertTrue(validator.isCompatibleNextSibling(at("1.5")));
		assertFalse(validator.isCompatibleNextSibling(at("1.4")));
		assertTrue(validator.isCompatiblePreviousSibling(at("1.4")));
		assertFalse(validator.isCompatiblePreviousSibling(at("1.3")));
	}

	@Test
	void movingUpOrToAnotherParentTakesTheSiblingsAsTheyStand() {
		// Moving 1.5 up to 1.2 shifts nothing above the target, so next is the object now at 1.2
		// and previous is the one at 1.1.
		DoorsSiblingValidator up = new DoorsSiblingValidator(at("1.5"), at("1.2"));
		assertTrue(up.isCompatibleNextSibling(at("1.2")));
		assertTrue(up.isCompatiblePreviousSibling(at("1.1")));
		assertFalse(up.isCompatiblePreviousSibling(at("1.2")));

		// Moving under another parent to 1.2.2 takes the current 1.2.2 as next and 1.2.1 as
		// previous. A candidate whose ancestors differ from the target's is refused.
		DoorsSiblingValidator reparent = new DoorsSiblingValidator(at("3.1"), at("1.2.2"));
		assertTrue(reparent.isCompatibleNextSibling(at("1.2.2")));
		assertTrue(reparent.isCompatiblePreviousSibling(at("1.2.1")));
		assertFalse(reparent.isCompatibleNextSibling(at("1.3.2")), "a sibling under another parent never fits");
	}
}
