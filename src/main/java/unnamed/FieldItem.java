/*
 * A form row that draws a caption over a value and lets the user change that value. With style 1
 * the value sits centred in a filled box, and in mode 1 the left and right keys step through the
 * options array. Any other style draws the text wrapped inside a frame. setValue stores the text,
 * wraps it into lines and calls layout, which sets height, textX and iconX for paint to use. In
 * mode 1, getValue reads values at the index that cycles over options, so values needs an entry
 * for each option. Outside mode 1, a key opens the canvas text box instead.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;

public class FieldItem extends ListItem
{

    public Image icon;
    private String text;
    public String caption;
    public String values[];
    public String options[];
    private int selectedIndex;
    private int textX;
    private int iconX;
    private TextLayout textLayout;
    private TextLayout focusedTextLayout;
    private Vector lines;
    private int offset;
    public int style;
    public int mode;
    public String inputType;
    private String defaultText;

    /**
     * The two layouts are set before setValue, because setValue wraps with textLayout and layout
     * measures with it. style is assigned after setValue, so the first layout places the text with
     * the non-1 positions until layout runs again.
     */
    public FieldItem(String s, String s1, int i)
    {
        selectedIndex = 0;
        textLayout = ScreenCanvas.getMainFont();
        focusedTextLayout = ScreenCanvas.getBodyFont();
        offset = 0;
        style = 0;
        mode = 0;
        defaultText = "";
        setValue(s1);
        caption = s;
        style = i;
    }

    /**
     * The row is drawn highlighted when either flag or focused is true. i is the caption's top (y
     * + 4), j is one main-font line below it, k is the top of the value box, and l is the wrapped
     * text height, at least one line even when nothing wrapped.
     */
    public final void paint(GraphicsHelper graphicshelper, boolean flag)
    {
        int i = y + 4;
        int j = i + textLayout.getLineHeight();
        int l;
        if(lines.size() > 0)
            l = textLayout.getBlockHeight(lines, textLayout.getLineHeight());
        else
            l = textLayout.getLineHeight();
        int k = j + Theme.itemInsets.bottom;
        if(style == 1)
        {
            if(!flag && !focused)
            {
                textLayout.drawTextAligned(graphicshelper, caption, Theme.itemInsets.left, i, 0);
            } else
            {
                // Height of the focus bar: 4 plus a body-font line, the value height, the bottom
                // inset and twice the top inset. It is filled from 3 px above y and 5 px taller
                // than that.
                int i1 = 4 + focusedTextLayout.getLineHeight() + l + Theme.itemInsets.bottom + (Theme.itemInsets.top << 1);
                graphicshelper.setColor(0x535353);
                graphicshelper.fillRect(0, y - 3, ScreenCanvas.screenWidth, i1 + 5);
                focusedTextLayout.drawTextAligned(graphicshelper, caption, Theme.itemInsets.left, i, 0);
            }
            if(!flag && !focused)
            {
                graphicshelper.setColor(0xc7c7c7);
                graphicshelper.drawRect(Theme.itemInsets.left, k, (ScreenCanvas.screenWidth - Theme.itemInsets.left) - Theme.itemInsets.right, l + Theme.itemInsets.bottom);
            } else
            {
                graphicshelper.setColor(0x5ab621);
                graphicshelper.fillRect(Theme.itemInsets.left, k, (ScreenCanvas.screenWidth - Theme.itemInsets.left) - Theme.itemInsets.right, l + Theme.itemInsets.bottom);
            }
            // Style 1 draws text as one string at the centred textX, not the wrapped lines.
            textLayout.drawTextAligned(graphicshelper, text, textX, k + Theme.itemInsets.top, 0);
            if(icon != null)
                graphicshelper.drawImage(icon, iconX, k + Theme.itemInsets.top, 0);
            // The arrows appear only in choice mode, at the x positions set by Theme.load. Anchor
            // 20 is Graphics.TOP | LEFT.
            if(mode == 1)
            {
                graphicshelper.drawImage(Theme.leftIcon, Theme.leftIconX, k + Theme.iconY, 20);
                graphicshelper.drawImage(Theme.rightIcon, Theme.rightIconX, k + Theme.iconY, 20);
            }
        } else
        {
            // Any style other than 1 fills a highlight inside the frame when it is highlighted. It
            // then draws the wrapped lines and frames them in grey or orange.
            if(flag || focused)
            {
                graphicshelper.setColor(0xfdf1b2);
                graphicshelper.drawLine(textX + 2, k + 1, (textX + width) - 2, k + 1);
                graphicshelper.drawLine(textX + 2, (((k + l) + Theme.itemInsets.top) + Theme.itemInsets.bottom) - 1, (textX + width) - 2, (((k + l) + Theme.itemInsets.top) + Theme.itemInsets.bottom) - 1);
                graphicshelper.fillRect(textX, k + 2, width, ((l + Theme.itemInsets.top) - 3) + Theme.itemInsets.bottom);
            }
            textLayout.drawTextAligned(graphicshelper, caption, Theme.itemInsets.left, i, 0);
            textLayout.drawLines(graphicshelper, lines, Theme.labelInsets.left + Theme.itemInsets.left, k + Theme.itemInsets.top, textLayout.getLineHeight());
            if(!flag && !focused)
                graphicshelper.setColor(0xbbbbbb);
            else
                graphicshelper.setColor(0xffab00);
            ScreenCanvas.paintFrame(graphicshelper, textX, k, width, l + Theme.itemInsets.top + Theme.itemInsets.bottom);
        }
    }

    public final void layout()
    {
        // The height counts the value lines (at least 1) plus one caption line, then 4 px, the
        // bottom inset twice and the top inset twice. With 2 lines, a line height of 14 and insets
        // of 2, that gives 4 + 3*14 + 2 + 4 + 2 = 54.
        height = 4 + ((lines.size() <= 0 ? 1 : lines.size()) + 1) * textLayout.getLineHeight() + Theme.itemInsets.bottom + (Theme.itemInsets.top << 1) + Theme.itemInsets.bottom;
        if(style == 1)
        {
            int i = textLayout.measureWidth(text);
            // Centres the text in Theme.valueWidth. With a valueWidth of 100 and a text 40 wide,
            // it starts 30 px past the insets, and the icon follows the text after one more inset.
            textX = Theme.labelInsets.left + Theme.itemInsets.left + (Theme.valueWidth - i) / 2;
            iconX = textX + i + Theme.itemInsets.left;
        } else
        {
            textX = Theme.labelInsets.left;
        }
        width = (ScreenCanvas.screenWidth - ((Theme.labelInsets.right + Theme.labelInsets.left) - 0)) + 0;
    }

    public final void setValue(String s)
    {
        text = s;
        // Wraps to the screen width less the label and item insets on both sides. The resulting
        // lines decide both the layout height and what paint draws.
        lines = textLayout.wrapText(text, (ScreenCanvas.screenWidth - Theme.labelInsets.right - Theme.labelInsets.left) + 0 - Theme.itemInsets.left - Theme.itemInsets.right);
        layout();
    }

    public final String getText()
    {
        return text;
    }

    /**
     * Keys -1 and -2 return false so the caller can handle them. In mode 1, -4 steps forward and
     * -8 steps back, wrapping around: with 3 options, index 2 moves on to 0 and index 0 moves back
     * to 2. Any other key returns false in mode 1.
     */
    public boolean handleKey(int i)
    {
        if(i != -1 && i != -2)
        {
            if(mode == 1)
            {
                if(i == -4)
                {
                    selectedIndex++;
                    if(selectedIndex == options.length)
                        selectedIndex = 0;
                    setValue(options[selectedIndex]);
                    return true;
                }
                if(i == -8)
                {
                    selectedIndex--;
                    if(selectedIndex < 0)
                        selectedIndex = options.length - 1;
                    setValue(options[selectedIndex]);
                    return true;
                }
                return false;
            }
            System.out.println("TextField selected ======================");
            int k = 0;
            // The text box gets 2 when inputType is "number", otherwise 0. It opens empty rather
            // than with the current text.
            if("number".equals(inputType))
                k = 2;
            GameLoop.instance.getCanvas().showTextBox(caption, "", k);
            return true;
        } else
        {
            return false;
        }
    }

    public String getValue()
    {
        if(mode == 1)
            return values[selectedIndex];
        return text;
    }

}
