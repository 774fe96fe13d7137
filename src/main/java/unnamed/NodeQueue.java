/*
 * Keeps ListItem nodes in a doubly linked chain with head, tail and a count, appending at the tail
 * and clearing all at once.
 */
package unnamed;

public final class NodeQueue {

    private ListItem head;
    private ListItem tail;
    private int size;

    public final ListItem first() {
        return this.head;
    }

    public final ListItem last() {
        return this.tail;
    }

    /**
     * Null is ignored; the added node always becomes the tail with no next link.
     */
    public final void add(ListItem node) {
        if (node == null) {
            return;
        }
        if (this.head == null) {
            this.tail = node;
            this.head = this.tail;
            node.setPrevious(null);
            this.size = 1;
        } else {
            node.setPrevious(this.tail);
            this.tail.setNext(node);
            this.tail = node;
            this.size++;
        }
        node.setNext(null);
    }

    public final void clear() {
        // Walks the chain by next links, dropping each node's previous link, then forgets head and
        // tail.
        ListItem node = this.head;
        while (node != null) {
            node.setPrevious(null);
            node = node.getNext();
        }
        this.head = null;
        this.tail = null;
        this.size = 0;
    }
}
