/*
 * Draws an optional centered title and, below it, a row of dot images with one dot highlighted.
 * update moves the highlight along every 200 ms and wraps back to the first dot.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import dalnerel.controller.ScreenCanvas;

public final class LoadingIndicator {
    private int startX;

    private int y;

    public LoadingIndicator(final int currentY, final String title) {
        this.title = title;
        int screenWidth = ScreenCanvas.screenWidth;
        // Centers the title by halving the screen width left over after the title's measured
        // width.
        titleX = (screenWidth - ScreenCanvas.getMainFont()
                .measureWidth(title))
                / 2;
        titleY = currentY;
        // The row is count dots of 8 pixels plus count-1 gaps of 6. With 5 dots that is 40+24=64
        // pixels, centered by halving the leftover screen width, and paint advances 14 per dot to
        // match.
        startX = (screenWidth - ((count << 3) + (count - 1) * 6)) / 2;
        // Dots sit 10 pixels below the title's line.
        y = titleY + lineHeight + 10;
        try {
            this.activeImage = Image.createImage("/loading_w.png");
            this.inactiveImage = Image.createImage("/loading_y.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void paint(final GraphicsHelper g) {
        if (title != null) {
            g.setColor(0);
            ScreenCanvas.getMainFont().drawText(g, title, titleX,
                    titleY);
        }
        int x = startX;
        for (int i = 0; i < count; i++) {
            if (i == current) {
                g.drawImage(activeImage, x, y,
                        0);
            } else {
                g.drawImage(inactiveImage, x, y,
                        0);
            }
            x += 14;
        }
    }

    /**
     * Moves the highlight to the next dot every 200 ms.
     *
     * @param elapsed milliseconds since the last call
     */
    public final void update(final int elapsed) {
        tick += elapsed;
        if (tick >= 200) {
            // The counter restarts at zero rather than keeping the overshoot, so a 250 ms step
            // loses 50 ms.
            tick = 0;
            current++;
            if (current >= count) {
                current = 0;
            }
        }
    }
    private String title;
    private int titleX;
    private int titleY;
    /**
     * number of dots
     */
    private int count = 5;
    /**
     * index of the highlighted dot
     */
    private int current = 0;
    /**
     * Initialized before the constructor body runs, so the constructor can use it to place the
     * dots.
     */
    private final int lineHeight = ScreenCanvas.getMainFont()
            .getLineHeight();
    private Image activeImage;
    private Image inactiveImage;
    private int tick = 0;
}
