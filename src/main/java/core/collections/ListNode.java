/*
 * Node of a doubly linked list holding one element and its previous and next links. The fields are
 * public so the list can rewire them directly.
 */
package core.collections;

public class ListNode<E> {
    public E content;
    public ListNode<E> previousNode;
    public ListNode<E> nextNode;

    public ListNode(E content) {
        this.content = content;
    }

    public ListNode(E content, ListNode<E> previousNode, ListNode<E> nextNode) {
        this.content = content;
        this.previousNode = previousNode;
        this.nextNode = nextNode;
    }
}
