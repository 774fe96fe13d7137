/*
 * Vertical list whose selected row moves with key presses and whose view scrolls smoothly toward
 * that row. handleKey changes selectedItem, carries the row's focus index over to the new row, and
 * adds a pending distance to scrollVelocity. tick later drains that distance into scrollOffset at
 * most 20 pixels at a time, clamped to 0..maxScroll, and refreshes the thumb. Every row must be
 * both a Container and a FocusList, because the handler casts each row to both.
 */
package unnamed;

public final class ListMenu extends ScrollableList {

    /**
     * Event name sent to the owner when key -16 is pressed, with the selected row as the only
     * argument.
     */
    public static String SELECT_ACTION = "button_list_select";

    public ListMenu(final int size, final int height, final Screen owner) {
        super(size, height, owner);
    }

    public final boolean handleKey(int key) {
        // With nothing selected, every key is consumed without effect.
        if (selectedItem == null) {
            return true;
        }
        // Height of the row selected before the move. Any pending scroll is later replaced by this
        // value, so one step scrolls by the old row's height.
        int col = selectedItem.getHeight();
        // Key -2 steps forward. The current row is reset, and the selection advances only when
        // that row's bottom already fits in the view; otherwise the press only scrolls.
        if (key == -2) {
            selectedItem.reset();
            if ((selectedItem.getY() + selectedItem.getHeight()) <= (scrollOffset + viewHeight)) {
                // At the last row, the next row comes from items.getNext() instead.
                if (selectedItem.getNext() != null) {
                    // The old focus index is applied to the new row only when it is valid there;
                    // otherwise the new row keeps its own focus.
                    int focusIndex = ((FocusList) selectedItem)
                            .getFocusIndex();
                    selectedItem = (Container) selectedItem
                            .getNext();
                    FocusList tempObj;
                    if ((tempObj = (FocusList) selectedItem)
                            .isValidIndex(focusIndex)) {
                        tempObj.setFocus(focusIndex);
                    }
                } else {
                    int focusIndex = ((FocusList) selectedItem)
                            .getFocusIndex();
                    selectedItem = (Container) items.getNext();
                    FocusList tempObj;
                    if ((tempObj = (FocusList) selectedItem)
                            .isValidIndex(focusIndex)) {
                        tempObj.setFocus(focusIndex);
                    }
                }
            }
            int offsetOutOfBounds;
            // Overshoot is how far the row's bottom lies below the view's bottom. It is added
            // capped at scrollStep, so an overshoot of 50 with scrollStep 30 adds 30.
            if ((offsetOutOfBounds = (selectedItem.getY() + selectedItem.getHeight())
                    - (scrollOffset + viewHeight)) > 0) {
                if (offsetOutOfBounds > scrollStep) {
                    scrollVelocity += scrollStep;
                } else {
                    scrollVelocity += offsetOutOfBounds;
                }
            }
            // Example: the old row is 40 high and the overshoot is 25, so velocity becomes 25 and
            // is then replaced by 40.
            if (scrollVelocity != 0) {
                scrollVelocity = col;
            }
            // A new row above the view means the selection wrapped to the top, so the view jumps
            // to 0 and any pending scroll is dropped.
            if (selectedItem.getY() < scrollOffset) {
                scrollOffset = 0;
                scrollVelocity = 0;
            }
            return true;
        } else if (key == -1) {
            if (selectedItem.getY() >= scrollOffset) {
                selectedItem.reset();
                if (selectedItem.getPrevious() != null) {
                    int focusIndex = ((FocusList) selectedItem)
                            .getFocusIndex();
                    selectedItem = (Container) selectedItem
                            .getPrevious();
                    FocusList tempObj;
                    if ((tempObj = (FocusList) selectedItem)
                            .isValidIndex(focusIndex)) {
                        tempObj.setFocus(focusIndex);
                    }
                } else {
                    int focusIndex = ((FocusList) selectedItem)
                            .getFocusIndex();
                    selectedItem = (Container) items
                            .getPrevious();
                    FocusList tempObj;
                    if ((tempObj = (FocusList) selectedItem)
                            .isValidIndex(focusIndex)) {
                        tempObj.setFocus(focusIndex);
                    }
                }
            }
            int offsetOutOfBounds;
            // Undershoot is how far the row's top lies above the view. It is subtracted, capped at
            // scrollStep.
            if ((offsetOutOfBounds = selectedItem.getY() - scrollOffset) < 0) {
                if ((offsetOutOfBounds = -offsetOutOfBounds) > scrollStep) {
                    scrollVelocity -= scrollStep;
                } else {
                    scrollVelocity -= offsetOutOfBounds;
                }
            }
            if (scrollVelocity != 0) {
                scrollVelocity = -col;
            }
            // A row below the view means the selection wrapped to the bottom, so the view jumps to
            // maxScroll.
            if ((selectedItem.getY() + selectedItem.getHeight()) > (scrollOffset + viewHeight)) {
                scrollVelocity = 0;
                scrollOffset = maxScroll;
            }
            return true;
        } else if (key == -8) {
            // Keys -8 and -4 go to the row first. Only if the row declines does the list move,
            // like -2 and -1 but without resetting the row.
            if (selectedItem.onKey(key)) {
                return true;
            }
            if ((selectedItem.getY() + selectedItem.getHeight()) <= (scrollOffset + viewHeight)) {
                if (selectedItem.getNext() != null) {
                    int focusIndex = ((FocusList) selectedItem)
                            .getFocusIndex();
                    selectedItem = (Container) selectedItem
                            .getNext();
                    FocusList tempObj;
                    if ((tempObj = (FocusList) selectedItem)
                            .isValidIndex(focusIndex)) {
                        tempObj.setFocus(focusIndex);
                    }
                } else {
                    int focusIndex = ((FocusList) selectedItem)
                            .getFocusIndex();
                    selectedItem = (Container) items.getNext();
                    FocusList tempObj;
                    if ((tempObj = (FocusList) selectedItem)
                            .isValidIndex(focusIndex)) {
                        tempObj.setFocus(focusIndex);
                    }
                }
            }
            int offsetOutOfBounds;
            if ((offsetOutOfBounds = (selectedItem.getY() + selectedItem.getHeight())
                    - (scrollOffset + viewHeight)) > 0) {
                if (offsetOutOfBounds > scrollStep) {
                    scrollVelocity += scrollStep;
                } else {
                    scrollVelocity += offsetOutOfBounds;
                }
            }
            if (scrollVelocity != 0) {
                scrollVelocity = col;
            }
            if (selectedItem.getY() < scrollOffset) {
                scrollOffset = 0;
                scrollVelocity = 0;
            }
            return true;
        } else if (key == -4) {
            if (selectedItem.onKey(key)) {
                return true;
            }
            // Key -4 moves back even when the row's top is hidden. The new row gets its last focus
            // index rather than the old one, provided the old index is valid there.
            if (selectedItem.getPrevious() != null) {
                int focusIndex = ((FocusList) selectedItem).getFocusIndex();
                selectedItem = (Container) selectedItem
                        .getPrevious();
                FocusList item;
                if ((item = (FocusList) selectedItem)
                        .isValidIndex(focusIndex)) {
                    item.setFocus(((FocusList) selectedItem).getItemCount() - 1);
                }
            } else {
                int focusIndex = ((FocusList) selectedItem)
                        .getFocusIndex();
                selectedItem = (Container) items
                        .getPrevious();
                FocusList item;
                if ((item = (FocusList) selectedItem)
                        .isValidIndex(focusIndex)) {
                    item.setFocus(((FocusList) selectedItem)
                            .getItemCount() - 1);
                }
            }
            int offsetOutOfBounds;
            if ((offsetOutOfBounds = selectedItem.getY() - scrollOffset) < 0) {
                if ((offsetOutOfBounds = -offsetOutOfBounds) > scrollStep) {
                    scrollVelocity -= scrollStep;
                } else {
                    scrollVelocity -= offsetOutOfBounds;
                }
            }
            if (scrollVelocity != 0) {
                scrollVelocity = -col;
            }
            if ((selectedItem.getY() + selectedItem.getHeight()) > (scrollOffset + viewHeight)) {
                scrollVelocity = 0;
                scrollOffset = maxScroll;
            }
            return true;
        } else if (key == -16) {
            // The owner receives the selected row itself, not its index.
            owner.onEvent(SELECT_ACTION,
                    new Object[] { selectedItem });
            return true;
        }
        // Other keys are left to the caller.
        return false;
    }

    public final void tick(int step) {
        if (scrollVelocity != 0) {
            // Example: a velocity of 45 scrolls 20, 20 and then 5 over three ticks; -45 does the
            // same upward.
            int speed = Math.abs(scrollVelocity);
            int direction = scrollVelocity >= 0 ? 1 : -1;
            // scroll by at most 20 pixels per tick
            int move = speed > 20 ? 20
                    : speed;
            scrollVelocity = direction * (speed - move);
            scrollOffset += direction * move;
            // Clamping keeps the offset in 0..maxScroll even when the pending distance would
            // overshoot.
            if (scrollOffset < 0) {
                scrollOffset = 0;
            } else if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            updateThumb();
        }
        // Runs even when not scrolling, so the selected row keeps animating. This call requires a
        // non-null selectedItem.
        selectedItem.tick(step);
    }
}
