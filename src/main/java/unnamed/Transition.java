package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation from one full-screen image to another, played by ScreenCanvas.
 */
public interface Transition 
{
	/**
	 * Receives the image the animation starts from and the image it ends on.
	 */
	void prepare(Image from, Image to);

	/**
	 * Draws one frame and returns true once the animation has finished.
	 */
	boolean update(Graphics g);
}
