/*
 * A list item showing text wrapped to its width minus the title padding, with explicit breaks
 * kept. setText must run with non-null text before layout, which reads the wrapped lines. layout
 * sums their heights and centres the item horizontally. paint draws the lines left-aligned at the
 * padding or centred on screen, over an optional fill.
 */
package unnamed;

import java.util.Vector;

import dalnerel.controller.ScreenCanvas;

public final class WrappedTextItem extends ListItem {
    private TextLayout font = ScreenCanvas.getMainFont();
    private Vector lines;
    /**
     * 0xFFFFFFFF is the no-fill value; paint draws the background only for other values.
     */
    private int highlightColor = 0xFFFFFFFF;
    private int alignment = 0;
    private int offset = 0;
    private int textX;
    private int lineHeight;

    public WrappedTextItem() {
    }

    public WrappedTextItem(String text) {
        this.width = ScreenCanvas.screenWidth;
        setText(text);
    }

    public final void setFont(TextLayout font) {
        this.font = font;
    }

    /**
     * The argument is ignored; any call switches paint to the centred branch.
     */
    public final void setCenterAlignment(int alignment) {
        // horizontally centred anchor
        this.alignment = 17;
    }

    public final void setText(String text) {
        if (text != null) {
            // An empty string becomes one space so that wrapping still yields a line; null keeps
            // the previous lines but still refreshes lineHeight.
            if ("".equals(text)) {
                text = " ";
            }
            System.out.println(text);

            lines = font.wrapTextKeepBreaks(text,
                    width - (Theme.titlePadding.right + Theme.titlePadding.left));
        }
        this.lineHeight = font.getLineHeight();
    }

    public final void setTextAndFlag(String text, boolean b) {
        setText(text);
    }

    public final void paint(GraphicsHelper g, boolean focus) {
        int posY = this.y + 4;

        if (this.highlightColor != 0xFFFFFFFF) {
            g.setColor(this.highlightColor);
            g.fillRect(this.textX, this.y, this.width, this.height);
        }
        g.setColor(0);

        if (this.alignment == 0) {
            font.drawLinesSpaced(g, lines,
                    Theme.titlePadding.left,
                    posY + Theme.titlePadding.top,
                    lineHeight,
                    this.alignment);
        } else {
            font.drawLinesSpaced(g, lines,
                    (ScreenCanvas.screenWidth / 2),
                    (posY + Theme.titlePadding.top),
                    lineHeight,
                    this.alignment);
        }
    }

    /**
     * Consumes every key.
     */
    public final boolean handleKey(int key) {
        return true;
    }

    public final void layout() {
        int height = 0;
        for (int i = 0; i < lines.size(); i++) {
            // Empty lines count half: three lines with the middle one empty and lineHeight 16 give
            // 16 + 8 + 16 = 40, before the 9 extra pixels and the padding.
            if ("".equals((String) lines.elementAt(i))) {
                height += lineHeight / 2;
            } else {
                height += lineHeight;
            }
        }

        this.height = (height
                + 9
                + Theme.titlePadding.top + Theme.titlePadding.bottom);
        textX = (ScreenCanvas.screenWidth - width) / 2;
    }

    public final void clearHighlight(int type) {
        this.highlightColor = 0xFFFFFFFF;
    }
}
