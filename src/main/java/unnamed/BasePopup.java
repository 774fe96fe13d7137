/*
 * Bottom-docked message box with a colored background, an icon, wrapped text and two soft-key
 * commands reported to a Screen. init computes the colors and every geometry value from the theme
 * and the screen size before anything is drawn. draw marks the popup visible and paints the box,
 * text, icon and soft-key labels. tick counts down only after a timeout is set and the popup has
 * been drawn, and onKey maps two key codes onto the close and ok commands.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;

public class BasePopup {

    public BasePopup(String msg, Screen myScreen, String leftKeyLabel,
            String leftKeyAction, Object[] leftKeyData,
            String rightKeyLabel, String rightKeyAction, Object[] rightKeyData) {
        this(msg, myScreen, leftKeyLabel, leftKeyAction, leftKeyData,
                rightKeyLabel, rightKeyAction, rightKeyData, 0);
    }

    public BasePopup(String msg, Screen myScreen, String leftKeyLabel,
            String leftKeyAction, Object[] leftKeyData,
            String rightKeyLabel, String rightKeyAction, Object[] rightKeyData, int iconType) {
        init(msg, iconType);
        // Constructors leave timeout at -1, so the countdown stays off unless a subclass sets it.
        timeout = -1;
        visible = false;
        this.listener = myScreen;
        setCloseCommand(leftKeyLabel, leftKeyAction, leftKeyData);
        setOkCommand(rightKeyLabel, rightKeyAction, rightKeyData);
    }

    /** @return true once this popup has been drawn */
    public final boolean isVisible() {
        return visible;
    }

    public final boolean hasTimeout() {
        if (timeout != -1) {
            return true;
        }
        return false;
    }

    /**
     * Paint this item using the supplied graphics context.
     *
     * @param g the graphics context to paint with
     */
    public void paint(GraphicsHelper g) {
    }

    public void draw(GraphicsHelper g) {
        // The first draw flips visible on, which is what lets tick start counting.
        if (!visible) {
            visible = true;
        }
        // Subclass painting runs before the box, so anything it draws lies under the box where the
        // two overlap.
        paint(g);
        g.setColor(bgColor);
        g.fillRoundRect(boxLeft, top, width, boxHeight, 5, 5);
        g.setColor(borderColor);
        g.drawRoundRect(boxLeft, top, width, boxHeight, 5, 5);
        // Text is drawn relative to the box's top-left corner, so textLeft and paddingH are offsets
        // inside the box.
        g.translate(boxLeft, top);
        g.setColor(0);
        int paddingH = Theme.popupPadding.top;
        textRenderer.drawLines(g, lines, textLeft, paddingH, textRenderer.getLineHeight());
        // Undoes the translation so the icon and labels use screen coordinates again.
        g.translate(-boxLeft, -top);
        // draw icon on the left side
        g.drawImage(icon, iconLeft, iconMiddleY, Graphics.LEFT | Graphics.VCENTER);
        // Soft-key labels are drawn last, on every frame, so the seconds left stay current.
        drawSoftKeyLabels(g);
    }

    public void init(String msg, int iconType) {
        // An iconType outside 0-3 leaves bgColor and borderColor at 0 and keeps the default info
        // icon.
        if (iconType == 0) {
            icon = Theme.infoIcon;
            bgColor = 0xffffff;
            borderColor = 0x1470b1;

        } else if (iconType == 1) {
            icon = Theme.warningIcon;
            bgColor = 0xfff8e8;
            borderColor = 0xffad00;
        } else if (iconType == 2) {
            bgColor = 0xffeeea;
            borderColor = 0xed1b24;
            icon = Theme.errorIcon;
        } else if (iconType == 3) {
            icon = Theme.successIcon;
            bgColor = 0xffffff;
            borderColor = 0x98c601;
        }

        boxLeft = Theme.popupPadding.left - 1;
        textLeft = Theme.popupPadding.left + Theme.popupMargin.left + 16 + Theme.labelPadding.left;
        iconLeft = Theme.popupPadding.left + Theme.popupMargin.left;
        width = ScreenCanvas.screenWidth - (Theme.popupMargin.left + Theme.popupMargin.right);
        // Text width left after the text start, twice the right padding and the right margin; for
        // example, 240-30-8-5=197 on a 240-pixel screen.
        int lineWidth = ScreenCanvas.screenWidth - textLeft - (Theme.popupPadding.right << 1) - Theme.popupMargin.right;
        System.out.println(msg + "   -   " + lineWidth);
        lines = textRenderer.wrapText(msg, lineWidth);
        // The box height is the wrapped text block plus top and bottom padding; height then adds
        // the top and bottom margins.
        boxHeight = textRenderer.getBlockHeight(lines, textRenderer.getLineHeight()) + Theme.popupPadding.top + Theme.popupPadding.bottom;
        height = boxHeight + Theme.popupMargin.top + Theme.popupMargin.bottom;
        // Places the box just above the bottom bar; for example, with screenHeight 320, bar 30,
        // height 60 and top margin 5, top is 235.
        top = ScreenCanvas.screenHeight - (Theme.bottomBarHeight + height) + Theme.popupMargin.top;
        // iconMiddleY is the box's vertical middle; draw passes it as the y argument with iconLeft as the x
        // argument.
        iconMiddleY = top + boxHeight / 2;
    }

    /**
     * Counts down the timeout and sends "close" once it has expired.
     *
     * @param elapsed milliseconds elapsed since the last tick
     */
    public void tick(int elapsed) {
        // Without a timeout, or before the first draw, no time is counted.
        if (timeout == -1 || !visible) {
            return;
        }
        this.elapsed += elapsed;
        // Nothing resets elapsed, so every later tick sends close again until the popup stops
        // being ticked.
        if (this.elapsed > timeout) {
            listener.onEvent("close", okArgs);
        }
    }

    /**
     * Draws the soft key labels, with the remaining seconds when a timeout
     * is set.
     *
     * @param g
     */
    public void drawSoftKeyLabels(GraphicsHelper g) {
        String message = "";
        if (timeout != -1) {
            // Whole seconds left, rounded down: a timeout of 5000 with 1200 elapsed shows "3(s) ".
            message = ((timeout - this.elapsed) / 1000) + "(s) ";
        }

        message += this.message;
        ScreenCanvas.paintSoftKeyLabels(g, title, message);
    }

    /**
     * Key handler method.
     *
     * @param key key code
     */
    public void onKey(int key) {
        // Without a listener no key does anything, not even exit.
        if (listener == null) {
            return;
        }
        if (key == -32 && closeCommand != null) {
            // "exit" is handled here and is never sent to the listener.
            if ("exit".equals(closeCommand)) {
                GameLoop.instance.exitApp();
            } else {
                listener.onEvent(closeCommand, closeArgs);
            }
        } else if (key == -64 && okCommand != null) {
            listener.onEvent(okCommand, okArgs);
        }
    }

    public final void setCloseCommand(final String title, final String type,
            final Object[] args) {
        // The left label is stored in title, which drawSoftKeyLabels passes first to paintSoftKeyLabels.
        this.title = title;
        this.closeArgs = args;
        this.closeCommand = type;
    }

    public final void setOkCommand(final String title, final String okCommand,
            final Object[] args) {
        // The right label is stored in message, after any countdown prefix.
        this.message = title;
        this.okArgs = args;
        this.okCommand = okCommand;
    }
    /**
     * left command data
     */
    private Object[] closeArgs;
    /**
     * right command data
     */
    private Object[] okArgs;
    /**
     * left command name; "exit" closes the application
     */
    protected String closeCommand;
    /**
     * right command name
     */
    protected String okCommand;
    /**
     * right softkey label
     */
    protected String message = "";
    /**
     * left softkey label
     */
    protected String title = "";
    /**
     * top of the popup box
     */
    protected int top;
    /**
     * Set by draw; only the constructor sets it false.
     */
    protected boolean visible;
    /**
     * time out in milisecond
     */
    protected int timeout = -1;
    /**
     * elapsed
     */
    protected int elapsed = 0;

    /**
     * lines
     */
    private Vector lines;

    /**
     * box width
     */
    private int width;
    /**
     * total height including margins
     */
    protected int height;
    /**
     * x of the icon's left edge
     */
    private int iconLeft;
    /**
     * y of the icon's vertical middle (the box's middle)
     */
    private int iconMiddleY;
    /**
     * bgColor
     */
    private int bgColor;
    /**
     * borderColor
     */
    private int borderColor;

    /**
     * Receives every command event, including close from the timeout.
     */
    protected Screen listener;

    /**
     * left edge of the box
     */
    private int boxLeft;
    /**
     * x offset of the text inside the box
     */
    private int textLeft;
    /**
     * textRenderer
     */
    private TextLayout textRenderer = ScreenCanvas.getTitleFont();
    /**
     * icon
     */
    public Image icon = Theme.infoIcon;
    /**
     * box height, text block plus top and bottom padding
     */
    private int boxHeight;
}
