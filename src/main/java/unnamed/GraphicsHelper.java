/*
 * Wraps a MIDP Graphics object. Each drawing and clip method forwards to the Graphics given to
 * setGraphics, so setGraphics must be called before any other method.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsHelper
{

    /**
     * Null until setGraphics is called, so any earlier call throws NullPointerException.
     */
    private Graphics g;

    public GraphicsHelper()
    {
    }

    /**
     * clipRect intersects the current clip, whereas setClip replaces it.
     */
    public final void clipRect(int i, int j, int k, int l)
    {
        g.clipRect(i, j, k, l);
    }

    public final void drawImage(Image image, int i, int j, int k)
    {
        g.drawImage(image, i, j, k);
    }

    public final void drawLine(int i, int j, int k, int l)
    {
        g.drawLine(i, j, k, l);
    }

    public final void drawRect(int i, int j, int k, int l)
    {
        g.drawRect(i, j, k, l);
    }

    public final void drawRoundRect(int i, int j, int k, int l, int i1, int j1)
    {
        g.drawRoundRect(i, j, k, l, i1, j1);
    }

    public final void fillRect(int i, int j, int k, int l)
    {
        g.fillRect(i, j, k, l);
    }

    public final void fillRoundRect(int i, int j, int k, int l, int i1, int j1)
    {
        g.fillRoundRect(i, j, k, l, i1, j1);
    }

    public final int getClipHeight()
    {
        return g.getClipHeight();
    }

    public final int getClipWidth()
    {
        return g.getClipWidth();
    }

    public final int getClipX()
    {
        return g.getClipX();
    }

    public final int getClipY()
    {
        return g.getClipY();
    }

    public final void setClip(int i, int j, int k, int l)
    {
        g.setClip(i, j, k, l);
    }

    public final void setColor(int i)
    {
        g.setColor(i);
    }

    /**
     * Translations accumulate, so later coordinates and clip values are relative to the new
     * origin.
     */
    public final void translate(int i, int j)
    {
        g.translate(i, j);
    }

    public final Graphics getGraphics()
    {
        return g;
    }

    /**
     * The helper keeps this reference and draws onto whichever Graphics was set last.
     */
    public final void setGraphics(Graphics graphics)
    {
        g = graphics;
    }
}
