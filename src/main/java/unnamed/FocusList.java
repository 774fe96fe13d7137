/*
 * Lays out a horizontal row of MarqueeLabel items with one focused index. Key codes -8 and -4 move
 * the focus, calling onBlur on the old item and onFocus on the new one. At either end handleKey
 * returns false so the key can leave the list, and it resets the index to the opposite end. paint
 * places the items left to right from x, and centerItems sets x so that a given count of items is
 * centred on screen.
 */
package unnamed;

import unnamed.Screen;

public final class FocusList extends Container
{

    private int focusIndex;
    private MarqueeLabel items[];

    public FocusList()
    {
        focusIndex = 0;
    }

    public final void computeLayout()
    {
        height = MarqueeLabel.maxWidth + MarqueeLabel.gap + MarqueeLabel.lineHeight + 10;
    }

    public final void setItems(MarqueeLabel amarqueelabel[])
    {
        items = amarqueelabel;
        for(int i = 0; i < amarqueelabel.length; i++)
            amarqueelabel[i].measureLabel();

    }

    /**
     * Requires setItems to have been called first, because items is null until then.
     */
    public final boolean isValidIndex(int i)
    {
        boolean flag = false;
        if(i <= items.length - 1 && i >= 0)
            flag = true;
        return flag;
    }

    public final void paint(GraphicsHelper graphicshelper, boolean flag)
    {
        for(int i = 0; i < items.length; i++)
        {
            // Item slots are maxWidth + 20 pixels apart, and only the focused item receives the
            // incoming flag.
            int j = x + i * (MarqueeLabel.maxWidth + 20);
            items[i].paint(graphicshelper, j, y, flag && i == focusIndex);
        }

    }

    public final int getFocusIndex()
    {
        return focusIndex;
    }

    public final boolean handleKey(int i)
    {
        switch(i)
        {
        case -16:
            // Key -16 is consumed without changing focus.
            return true;

        case -8:
            // past the last item: reset for re-entry and let the key leave the list
            if(!isValidIndex(focusIndex + 1))
            {
                focusIndex = 0;
                return false;
            }
            setFocus(focusIndex + 1);
            return true;

        case -4:
            // Before the first item, the index jumps to the last item without calling onBlur or
            // onFocus.
            if(!isValidIndex(focusIndex - 1))
            {
                focusIndex = items.length - 1;
                return false;
            }
            setFocus(focusIndex - 1);
            return true;

        default:
            return false;
        }
    }

    public final void unfocusCurrent()
    {
        items[focusIndex].onBlur();
    }

    /**
     * i is not checked here; handleKey validates it with isValidIndex first.
     */
    public final void setFocus(int i)
    {
        items[focusIndex].onBlur();
        focusIndex = i;
        System.out.println((new StringBuffer()).append("Focus to ").append(i).toString());
        items[focusIndex].onFocus();
    }

    public final MarqueeLabel getFocusedItem()
    {
        return items[focusIndex];
    }

    public final int getItemCount()
    {
        return items.length;
    }

    public final void centerItems(int i)
    {
        // For example, with 3 items, maxWidth 40 and a screen width of 240: (240 - (120 + 40)) / 2
        // = 40.
        x = (Screen.screenWidth - (i * MarqueeLabel.maxWidth + (i - 1) * 20)) / 2;
    }

    public final void updateFocusedItem(int i)
    {
        MarqueeLabel marqueelabel = getFocusedItem();
        marqueelabel.update(i);
    }
}
