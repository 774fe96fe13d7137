/*
 * A one-line list entry: layout sets its height to one main-font line, and paint draws the focus
 * background first, then the label centred on the screen or at the theme's left padding.
 */
package unnamed;

import dalnerel.controller.ScreenCanvas;

public class LabelItem extends ListItem {
    public boolean centered;
    private String label;

    public LabelItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void layout() {
        height = ScreenCanvas.getMainFont().getLineHeight();
    }

    public void paint(GraphicsHelper g, boolean focus) {
        if (focus) {
            paintFocus(g, height);
        }
        if (centered) {
            ScreenCanvas.getMainFont().drawTextAligned(g, label, ScreenCanvas.screenWidth / 2, y, 17);
        } else {
            ScreenCanvas.getMainFont().drawTextAligned(g, label, Theme.padding.left, y, 0);
        }
    }
}
