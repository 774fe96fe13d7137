package unnamed;

public final class NodeQueue {

    private Container head;
    private Container tail;
    private int size;

    public final Container getHead() {
        return this.head;
    }

    public final Container getTail() {
        return this.tail;
    }

    public final void add(Container node) {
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
        Container node = this.head;
        while (node != null) {
            node.setPrevious(null);
            node = node.getNext();
        }
        this.head = null;
        this.tail = null;
        this.size = 0;
    }
}
