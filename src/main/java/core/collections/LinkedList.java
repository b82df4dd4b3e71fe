/*
 * Circular doubly linked list that maps each element to its node in a HashMap, so nextOf and
 * remove find the node without walking the ring. Each add links the new node after current and
 * back to first, closing the ring. current and last then both point at the newest node.
 */
package core.collections;

import java.util.HashMap;

public class LinkedList<E> {
    private ListNode<E> first;
    private ListNode<E> last;
    private ListNode<E> current;
    private HashMap<E, ListNode<E>> nodesMap = new HashMap<>();

    public int size() {
        return nodesMap.size();
    }

    /**
     * Returns null if content is not in the map. Every linked node has a successor, so the newest
     * element wraps around to the first.
     */
    public E nextOf(E content) {
        ListNode<E> node = nodesMap.get(content);
        if (node != null) {
            if (node.nextNode != null) {
                return node.nextNode.content;
            }
        }
        return null;
    }

    /**
     * Joins the node's neighbours around it. A lone node is its own neighbour, so first, current
     * and last become null instead of pointing back at it.
     */
    public void remove(E content) {
        ListNode<E> nodeOfContent = nodesMap.get(content);
        ListNode<E> previousNode = nodeOfContent.previousNode;
        ListNode<E> nextNode = nodeOfContent.nextNode;
        if (previousNode != null) {
            previousNode.nextNode = nextNode;
        }
        if (nextNode != null) {
            nextNode.previousNode = previousNode;
        }
        if (nodeOfContent == first) {
            first = nextNode == nodeOfContent ? null : nextNode;
        }
        if (nodeOfContent == current) {
            // Removing the newest node moves current and last back to its predecessor, so the next
            // add attaches after that node.
            current = last = previousNode == nodeOfContent ? null : previousNode;
        }
        nodesMap.remove(content);
    }

    public void add(E content) {
        ListNode<E> newNode = new ListNode<>(content);
        // The first element links to itself in both directions, forming a one-node ring.
        if (first == null) {
            first = newNode;
            newNode.nextNode = newNode;
            newNode.previousNode = newNode;
        } else {
            // The first node's back link now points at the node being appended at the tail.
            first.previousNode = newNode;
        }
        if (current != null) {
            newNode.previousNode = current;
            newNode.nextNode = first;
            current.nextNode = newNode;
        }
        nodesMap.put(content, newNode);
        current = newNode;
        last = newNode;
    }

}
