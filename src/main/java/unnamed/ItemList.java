/*
 * Ordered list of Command objects with a clamped selected index, tracking the widest label so a
 * caller can size a menu to fit. add registers the list as each command's target and grows
 * maxWidth, which never falls below its initial 100.
 */
package unnamed;

import java.util.Vector;

import dalnerel.controller.ScreenCanvas;

public final class ItemList {

    /**
     * default constructor to initialize a ItemList.
     */
    public ItemList() {
        this(null);
    }

    /**
     * Creates an empty list; the given elements are not used.
     *
     * @param elements
     */
    private ItemList(final Vector elements) {
        this.items = new Vector();

        for (int i = 0; i < items.size(); i++) {

            if (maxWidth < ScreenCanvas
                    .getMainFont()
                    .measureWidth(
                            ((Command) items.elementAt(i)).getLabel()) + 6) {
                maxWidth = ScreenCanvas
                        .getMainFont()
                        .measureWidth(
                                ((Command) items.elementAt(i)).getLabel()) + 6;
            }
        }
    }

    /*
     * Returns list's selected index
     */
    public final int getIndex() {
        return this.selectedIndex;
    }

    /**
     * Sets the selected index for the list, clamped to the list bounds.
     *
     * @param index
     */
    public final void setIndex(final int index) {
        // Clamp example: with 3 items, -5 selects 0 and 7 selects 2.
        if (index < 0) {
            this.selectedIndex = 0;
        } else if (index >= items.size()) {
            this.selectedIndex = items.size() - 1;
        } else {
            this.selectedIndex = index;
        }

        // On an empty list the clamp yields -1, and elementAt throws
        // ArrayIndexOutOfBoundsException.
        this.selected = (Command) items.elementAt(this.selectedIndex);
    }

    /**
     * Return selected item
     *
     * @return selected command
     */
    public final Command getSelected() {
        // Null until setIndex is first called; adding items does not select one.
        return selected;
    }

    /**
     * @return Vector of all item inside list
     */
    public final Vector getItems() {
        // Returns the live Vector, so changes made through it bypass add's target and width
        // updates.
        return items;
    }

    /**
     * add new Item to list.
     *
     * @param item
     */
    public final void add(final Command item) {
        item.setTarget(this);
        // The width is the label width plus a margin of 6. A 120-pixel label raises maxWidth to
        // 126, while an 80-pixel label leaves it at 100.
        if (maxWidth < ScreenCanvas.getMainFont()
                .measureWidth(item.getLabel()) + 6) {
            maxWidth = ScreenCanvas.getMainFont()
                    .measureWidth(item.getLabel()) + 6;
        }
        items.addElement(item);
    }

    /**
     * @return widest label width plus margin, at least 100
     */
    public final int getWidth() {
        return maxWidth;
    }

    private int selectedIndex = 0;
    private Command selected = null;
    private Vector items;
    private int maxWidth = 100;
    private Command lastSelected = null;
}
