package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the bitmap font: its .bmf resource holds only the text colour as six hex digits,
 * and the text is drawn with the device's default Font in that colour.
 */
public final class BmpFont extends TextLayout 
{
	private Font font;
	private int color;

	public BmpFont(String resource) throws IOException 
	{
		InputStream in= getClass().getResourceAsStream(resource);
		StringBuffer hex= new StringBuffer();
		int c;
		while((c= in.read()) != -1)
			hex.append((char)c);
		in.close();
		color= Integer.parseInt(hex.toString().trim(), 16);
		font= Font.getDefaultFont();
	}

	public final int measureWidth(String text) 
	{
		return font.stringWidth(text);
	}

	public final int getLineHeight() 
	{
		return font.getHeight();
	}

	/**
	 * Draws with its top-left corner at x, y. Like a bitmap font it leaves the graphics colour
	 * as it found it.
	 */
	public final void drawText(GraphicsHelper g, String text, int x, int y) 
	{
		Graphics graphics= g.getGraphics();
		int oldColor= graphics.getColor();
		graphics.setFont(font);
		graphics.setColor(color);
		graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(oldColor);
	}

	/**
	 * Places the text itself, so that anchors drawString rejects (VCENTER, or 0) work too: the
	 * anchor moves x and y to the text's top-left corner, which is then drawn as TOP|LEFT.
	 */
	public final void drawTextAligned(GraphicsHelper g, String text, int x, int y, int anchor) 
	{
		if((anchor & Graphics.HCENTER) != 0)
			x-= font.stringWidth(text) / 2;
		else if((anchor & Graphics.RIGHT) != 0)
			x-= font.stringWidth(text);
		if((anchor & Graphics.VCENTER) != 0)
			y-= font.getHeight() / 2;
		else if((anchor & Graphics.BOTTOM) != 0)
			y-= font.getHeight();
		else if((anchor & Graphics.BASELINE) != 0)
			y-= font.getBaselinePosition();
		drawText(g, text, x, y);
	}
}
