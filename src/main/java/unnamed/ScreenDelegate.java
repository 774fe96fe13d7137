/*
 * Holds only an active flag, toggled by activate and deactivate. Subclasses supply painting and
 * key handling, while tick and consumeKey by default do nothing and decline every key.
 */
package unnamed;

/**
 * Abstract base for components that can be activated, painted and given key
 * presses.
 */
public abstract class ScreenDelegate {

    /**
     * Starts false, so a new delegate reports inactive until activate is called.
     */
    private boolean active = false;

    /** Marks the delegate as active. */
    public void activate() {
        this.active = true;
    }

    /** Marks the delegate as inactive. */
    public void deactivate() {
        this.active = false;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Advances time-based state. Default implementation does nothing.
     */
    public void tick(int elapsed) {
    }

    /** Paint the delegate. */
    public abstract void paint(GraphicsHelper g);

    /**
     * Handle a key press. Implementations return true when they handle the
     * key.
     */
    public abstract boolean handleKey(int key);

    /**
     * Tells whether the delegate consumes the given key. Default is false.
     */
    public boolean consumeKey(int key) {
        return false;
    }
}
