/*
 * A selectable list row showing promotional text and a stored link, with an indicator image at its
 * right edge. layout decides whether the text is too wide. If it is, tick alternates between
 * waiting and sliding scrollX by 3 in scrollDirection, and paint shifts the text by scrollX only
 * when focused. Gaining or losing focus returns the scroll to its start, and key code -16 runs the
 * item's PromoAction.
 */
package unnamed;

import com.test.PromoAction;

import dalnerel.controller.Screen;

public final class PromoItem extends FocusItem {
    private String text;
    private String link;
    private TextLayout font = Screen.getFont();
    private TextLayout measureFont = Screen.getFont();
    private int scrollIndex = 0;
    private boolean needsScroll = false;
    private int idleTime;
    private boolean pausing = false;
    private boolean active = false;
    private int scrollX = 0;
    private int scrollDirection = -1;
    private int textWidth;
    private boolean reset = false;

    public PromoItem(final String text, final String link) {
        this.link = link;
        this.text = text;
        this.selectable = true;
    }

    public final void layout() {
        this.height = (measureFont.getHeight()
                + (UiResources.visibleRows << 1));

        textWidth = measureFont.stringWidth(text);
        // The available width is the screen minus both left paddings and 15 pixels kept for the
        // indicator; text wider than that needs scrolling.
        if (textWidth > Screen.width -
                (UiResources.titlePadding.left << 1) - 15) {
            needsScroll = true;
        }
    }

    public final void paint(final Painter g, final boolean focused) {
        for (int i = 0; i < Screen.width; i++) {
            g.drawImage(UiResources.checkImage,
                    i, top + 2, 0);
        }
        g.drawImage(UiResources.indicatorImage,
                Screen.width - 13, this.top + 5, 0);
        // The clip is saved and restored around the text, so the 21-pixel band, which stops 15
        // pixels short of the right edge, does not cut off later drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        if (focused) {
            g.setColor(16752641);
            g.drawRect(this.left, this.top, Screen.width - 1, this.height - 1);
            g.setColor(0);
            g.clipRect(0, this.top + 1, Screen.width - 15, 21);
            font.drawString(g, text,
                    (scrollX + UiResources.titlePadding.left),
                    this.top + UiResources.titlePadding.top, 0);
        } else {
            g.clipRect(0, this.top + 1, Screen.width - 15, 21);
            font.drawString(g, text,
                    UiResources.titlePadding.left,
                    (this.top + UiResources.titlePadding.top), 0);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(12632256);
        g.drawLine(0,
                (this.top + this.height),
                Screen.width,
                (this.top + this.height));
    }

    public final String getLink() {
        return link;
    }

    public final void tick(int delta) {
        if (!needsScroll) {
            return;
        }
        // While pausing is set the text slides, and reaching either end flips direction and starts
        // a new wait. With width 240, left padding 4 and textWidth 300, it slides left until
        // scrollX is -84, where -84 + 323 < 240, then right until 6 exceeds 4.
        if (pausing) {
            scrollX += scrollDirection * 3;

            if ((scrollX + textWidth +
                    (UiResources.titlePadding.left << 1) + 15 < Screen.width) || scrollX > UiResources.titlePadding.left) {
                scrollDirection *= -1;
                pausing = false;
                idleTime = 0;
            }
        } else {
            // Sliding starts once idleTime exceeds 500 units of delta.
            idleTime += delta;
            if (idleTime > 500) {
                pausing = true;
            }
        }
    }

    private void resetState() {
        pausing = false;
        idleTime = 0;
        reset = false;
        scrollX = 0;
        scrollDirection = -1;
    }

    public final void onFocus() {
        System.out.println("onfocus promotion");

        resetState();
    }

    public final void onLostFocus() {

        System.out.println("lost focus promotion");

        resetState();
    }

    public final boolean handleKey(int keyCode) {
        if (keyCode == -16) {
            ((PromoAction) getData()).perform();

            return true;
        }
        return false;
    }
}
