/*
 * List row with a title, an optional subtitle and an optional thumbnail decoded from bytes, whose
 * title scrolls sideways while focused if it is too wide. layout must run before painting to set
 * height and decide overflow. tick then alternates between a 500 ms wait and moving scrollX 3
 * pixels per tick until an end is reached, and reset returns to the start. Key -16 either reloads
 * the current screen with requestParams or opens a new FormScreen for it, depending on openNewScreen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.test.FormScreen;
import com.test.ConfigManager;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;

public final class ActionItem extends Element {

    public ActionItem(final String title, final String url) {
        // The short form passes an empty subtitle rather than null, so layout and paint still
        // reserve and draw a subtitle line.
        this(title, "", "", url, -1, false);
    }

    public ActionItem(final String title, final String subTitle,
            final String thumbUrl, final String url, final int version,
            final boolean iconCache) {
        this.url = url;
        this.title = title;
        this.subtitle = subTitle;
        // The thumbUrl argument becomes the thumbnail URL that getImageUrl returns.
        this.thumbUrl = thumbUrl;
        System.out.println("KO CO THUMB==================================================");
    }

    public final void layout() {
        this.subHeight = this.subRenderer.getLineHeight()
                + (Theme.textPadding << 1);
        height = this.titleRenderer.getLineHeight()
                + (Theme.textPadding << 1);
        // A title alone gets one line plus padding; a non-null subtitle adds one more line height.
        if (this.subtitle != null) {
            height = height + this.subRenderer.getLineHeight();
        }
        // Any thumbnail URL forces a fixed 43-pixel row, whatever the text.
        if (this.thumbUrl != null && !"".equals(this.thumbUrl)) {
            height = 43;
        }
        this.textWidth = this.titleRenderer.measureWidth(this.title);
        // Compares the title against the width left after the left padding, the thumbnail and
        // twice the right padding. For example, screen 240, left 4, thumb 36 and right 4 leave
        // 192, so a 200-pixel title scrolls. thumb is read now, so a thumbnail set later counts
        // only after layout runs again.
        if (textWidth > ScreenCanvas.screenWidth - Theme.itemPadding.left - (thumb == null ? 0 : thumb.getWidth()) - (Theme.itemPadding.right << 1)) {
            overflow = true;
        }
    }

    public final void paint(final GraphicsHelper g, final boolean isFocus) {
        if (isFocus) {

            paintFocus(g, height);
            g.setColor(0);
            if (thumb != null) {
                g.drawImage(thumb, Theme.itemPadding.left,
                        y
                        + (height - thumb.getHeight()) / 2,
                        20);
                // Saves the clip so the title can be limited to the area right of the thumbnail
                // and the old clip restored afterward.
                int ax = g.getClipX();
                int ay = g.getClipY();
                int aw = g.getClipWidth();
                int ah = g.getClipHeight();
                g.clipRect(Theme.itemPadding.left
                        + thumb.getWidth() + Theme.itemPadding.right,
                        y,
                        ScreenCanvas.screenWidth, 45);
                // scrollX shifts only the focused title; unfocused rows always draw at rest.
                this.titleRenderer
                        .drawTextAligned(g, title, scrollX
                        + Theme.itemPadding.left
                        + thumb.getWidth()
                        + Theme.itemPadding.right, y
                        + Theme.itemPadding.top, 0);
                g.setClip(ax, ay, aw, ah);
                if (this.subtitle != null) {
                    // The subtitle is offset 5 pixels up beside a thumbnail and 3 pixels up
                    // without one.
                    this.subRenderer.drawTextAligned(
                            g,
                            subtitle,
                            Theme.itemPadding.left
                            + thumb.getWidth()
                            + Theme.itemPadding.right, y
                            + Theme.itemPadding.top + subHeight - 5, 0);
                }
            } else {
                // Without a thumbnail, the focused title scrolls with no clip of its own.
                this.titleRenderer.drawTextAligned(g, title,
                        scrollX + Theme.itemPadding.left, y
                        + Theme.itemPadding.top, 0);
                if (this.subtitle != null) {
                    this.subRenderer.drawTextAligned(g, subtitle,
                            Theme.itemPadding.left, y
                            + Theme.itemPadding.top + subHeight - 3, 0);
                }
            }
        } else {
            g.setColor(0);
            if (thumb != null) {
                g.drawImage(thumb, Theme.itemPadding.left,
                        y
                        + (height - thumb.getHeight()) / 2,
                        20);
                this.titleRenderer
                        .drawTextAligned(g, title, Theme.itemPadding.left
                        + thumb.getWidth() + Theme.itemPadding.right,
                                y
                                + Theme.itemPadding.top, 0);
                if (this.subtitle != null) {
                    this.subRenderer.drawTextAligned(
                            g,
                            subtitle,
                            Theme.itemPadding.left
                            + thumb.getWidth()
                            + Theme.itemPadding.right, y
                            + Theme.itemPadding.top + subHeight - 5, 0);
                }
            } else {
                this.titleRenderer.drawTextAligned(g, title,
                        Theme.itemPadding.left, y
                        + Theme.itemPadding.top, 0);
                if (this.subtitle != null) {
                    this.subRenderer.drawTextAligned(g, subtitle,
                            Theme.itemPadding.left, y
                            + Theme.itemPadding.top + subHeight - 3, 0);
                }
            }
        }
        // Separator line along the bottom of the row.
        g.setColor(12632256);
        g.drawLine(0, y + height,
                ScreenCanvas.screenWidth, y + height);
    }

    /**
     * Returns the url rather than the title, so callers reading getText get the link.
     */
    public final String getText() {
        return this.url;
    }

    public final void animate(int elapsed) {
        // Rows whose title fits never animate.
        if (!overflow) {
            return;
        }
        if (scrolling) {
            // scrollDir starts at -1, so the text first moves left by 3 pixels per tick.
            this.scrollX += 3 * scrollDir;
            // maxX is where the title's end, with its trailing padding and the thumbnail, lands.
            // For a 200-pixel title on a 200-pixel screen with paddings of 4, scrollX -15 gives
            // 197 < 200, so the direction flips and the wait restarts; it flips again once scrollX
            // passes the left padding.
            int maxX = scrollX + textWidth + Theme.itemPadding.left
                    + (Theme.itemPadding.right << 1)
                    + (thumb == null ? 0 : thumb.getWidth());
            if (maxX < ScreenCanvas.screenWidth
                    || scrollX > Theme.itemPadding.left) {
                scrollDir = -scrollDir;
                scrolling = false;
                scrollTimer = 0;
            }
        } else {
            scrollTimer += elapsed;
            // The text waits more than 500 ms at each end before moving.
            if (scrollTimer > 500) {
                scrolling = true;
            }
        }
    }

    public final void onClick() {
    }

    /**
     * Puts the title back at rest so the next focus starts with a wait and a leftward move.
     */
    public final void reset() {
        scrolling = false;
        scrollTimer = 0;
        scrollPaused = false;
        scrollX = 0;
        scrollDir = -1;
    }

    public final String getImageUrl() {
        return this.thumbUrl;
    }

    /**
     * Empty or undecodable data leaves any earlier thumbnail in place, and height is not
     * recomputed here.
     */
    public final void setImageData(final byte[] data) {
        if (data == null) {
            return;
        }
        if (data != null && data.length != 0) {
            try {
                thumb = Image.createImage(data, 0,
                        data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private String title;
    /**
     * subtitle
     */
    private String subtitle;
    /**
     * titleRenderer
     */
    private TextLayout titleRenderer = ScreenCanvas
            .getHeaderFont();
    /**
     * subRenderer
     */
    private TextLayout subRenderer = ScreenCanvas.getLabelFont();
    private String url;
    /**
     * subHeight
     */
    private int subHeight;
    /**
     * if text draw is wider than screen, draw scroll text
     */
    private boolean overflow = false;
    /**
     * current scroll x
     */
    private int scrollX = 0;
    /**
     * dir of scroll move
     */
    private int scrollDir = -1;
    /**
     * textWidth
     */
    private int textWidth;
    /**
     * scrolling flag
     */
    private boolean scrolling = false;
    private String thumbUrl;
    /**
     * Image thumbnail
     */
    private Image thumb;

    private boolean scrollPaused = false;
    /**
     * scroll timer
     */
    private int scrollTimer;
    /**
     * Used as the page to load or the FormScreen's request URL when key -16 is pressed.
     */
    public String requestParams = "";
    /**
     * With the default true, key -16 opens a FormScreen instead of reloading the current screen.
     */
    private boolean openNewScreen = true;

    public final boolean handleKey(int key) {
        Screen screen = GameLoop.getCurrentScreen();
        if (key == -16) {
            // Replaces the current screen's page URL with requestParams and issues a GET load of it
            // with ConfigManager.buildQuery() appended, under the event name load_catalog.
            if (!openNewScreen) {
                screen.pageUrl = (requestParams);
                screen.loadPage((new StringBuffer()).append(screen.pageUrl)
                        .append(ConfigManager.instance.buildQuery()).toString(), "GET", null, false, "load_catalog");
                System.out.println("=====================//////" + requestParams);
            } else {
                // The new FormScreen takes the current title, records the current screen as its
                // parent and receives requestParams before being shown.
                FormScreen formScreen = new FormScreen();
                formScreen.setTitle(screen.getTitle());
                formScreen.setParent(screen);
                formScreen.pageUrl = requestParams;
                System.out.println("sssssaaaaaaaadddddd " + requestParams);
                GameLoop.instance.getScreenManager()
                        .show(formScreen);

            }
            return true;
        }
        // Other keys are declined so the surrounding list can handle them.
        return false;
    }
}
