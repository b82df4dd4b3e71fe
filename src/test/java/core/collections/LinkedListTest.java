/*
 * Checks that adding after removing either end keeps the ring closed.
 */
package core.collections;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinkedListTest {

    @Test
    public void addingAfterRemovingTheLastOrTheFirstKeepsTheRing() {
        LinkedList<String> turns = new LinkedList<String>();
        turns.add("a");
        turns.add("b");
        turns.add("c");
        // With c removed, d must follow b and wrap back to a. Once a is removed too, e must follow
        // d and wrap to b, leaving 3 items.
        turns.remove("c");
        turns.add("d");
        assertEquals("d", turns.nextOf("b"));
        assertEquals("a", turns.nextOf("d"));
        turns.remove("a");
        turns.add("e");
        assertEquals("e", turns.nextOf("d"));
        assertEquals("b", turns.nextOf("e"));
        assertEquals(3, turns.size());
    }
}
