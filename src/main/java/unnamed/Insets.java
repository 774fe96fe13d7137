/*
 * Plain mutable holder of four edge sizes. The no-argument constructor gives all zeros, and the
 * other constructor takes the sizes in top, right, bottom, left order.
 */
package unnamed;

public final class Insets {
    public Insets() {
        this(0, 0, 0, 0);
    }

    public Insets(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public int left;
    public int right;
    public int top;
    public int bottom;
}
