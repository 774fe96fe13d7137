/*
 * Immutable wrapper carrying one arbitrary value, which may be null.
 */
package unnamed;

public final class Event {
    private Object value;

    public Event(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return this.value;
    }

    public final Object getSource() {
        return this.value;
    }

    public final Object getCommand() {
        return this.value;
    }
}
