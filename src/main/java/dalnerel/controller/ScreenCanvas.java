/*
 * Full-screen MIDP canvas that sits between the device and a ScreenManager. It forwards painting
 * to the manager, turns raw key events into the library's key constants, pauses and resumes the
 * GameLoop when the canvas is hidden or shown, and plays screen transitions. The constructor fixes
 * the work order: it detects the handset platform, finds that platform's soft and clear key codes,
 * loads the bitmap fonts and then fits Theme metrics to them. Its static screen size, fonts and
 * drawing helpers are shared by the rest of the UI, so they are only valid after one instance is
 * built. It also shows a TextBox for text input and reports the result to the current Screen.
 */
package dalnerel.controller;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import unnamed.BasePopup;
import unnamed.BmpFont;
import unnamed.ConfirmDialog;
import unnamed.GraphicsHelper;
import unnamed.LinkEntry;
import unnamed.Screen;
import unnamed.TextEntry;
import unnamed.TextLayout;
import unnamed.Theme;
import unnamed.Transition;

/**
 * Only one instance is expected, because each construction overwrites the static size and font
 * fields that the static helpers read.
 */
public final class ScreenCanvas extends Canvas implements CommandListener 
{
	private GameLoop gameLoop;
	/**
	 * Receives every paint call and every translated key event.
	 */
	private ScreenManager screenManager;
	/**
	 * Mirrors the hidden/shown state so the loop is paused or resumed only once per change, and so
	 * keys are dropped while hidden.
	 */
	private boolean visible;
	
	private Transition transition;
	/**
	 * Becomes true after the first frame of a transition has rendered the target screen offscreen.
	 * Key input is ignored while it is true.
	 */
	private boolean transitionReady;
	/**
	 * The image the next transition starts from. It is cleared when the transition finishes.
	 */
	private Image backgroundImage;
	/**
	 * Wraps the graphics object of the first paint call and is reused for every later paint.
	 */
	private GraphicsHelper painter;
	
	private static BmpFont titleFont;

	/**
	 * Set once in the constructor and never updated, since sizeChanged does nothing.
	 */
	public static int screenWidth;
	public static int screenHeight;
	
	private static TextLayout smallFont;
	private static TextLayout whiteFont;
	
	private String platform;
	/**
	 * The soft, clear and special key codes are stored as absolute values because mapKeyCode
	 * compares them with Math.abs of the incoming code.
	 */
	private int leftSoftKey;
	private int rightSoftKey;
	private int clearKey;
	private int specialKey;
	
	private TextBox textBox;
	/**
	 * Target id from the last showTextBox call. It is passed back to the screen in commandAction.
	 */
	private String textBoxTarget;
	
	public ScreenCanvas(GameLoop gameLoop, ScreenManager screenManager) 
	{
		super();

		setFullScreenMode(true);
		
		painter= new GraphicsHelper();
		
		this.gameLoop= gameLoop;
		this.screenManager= screenManager;
		visible= true;

		screenWidth= getWidth();
		screenHeight= getHeight();
		
		// Must run before the key lookups below, which branch on platform.
		platform = detectPlatform();
		leftSoftKey= Math.abs(findLeftSoftKeyCode());
		rightSoftKey= Math.abs(findRightSoftKeyCode());
		clearKey= Math.abs(findClearKeyCode());
		// Stays 0 on every platform except sonyericsson.
		specialKey= Math.abs((platform.equals("sonyericsson")? -11: 0));

		
	    try 
	    {
	    	whiteFont = new BmpFont("/font_myriadcon_17_white.bmf");
	    	smallFont = new BmpFont("/font_myriadcon_17.bmf");
	    	
	    	new BmpFont("/font_tahoma_13_gray.bmf");
	    	new BmpFont("/font_tahoma_13_blue.bmf");
	    	titleFont= new BmpFont("/font_13_bold_black.bmf");
	    	
	    	new BmpFont("/red_number.bmf");
	    	new BmpFont("/blue_number.bmf");
	    }
		catch (Exception e) 
		{
			e.printStackTrace();
		}	

		Theme.load();
		
		// Raises both row metrics to the real font height when the font is taller than the theme
		// default. rowStep is then their sum, for example 20 + 20 = 40.
		if(smallFont.getLineHeight() > Theme.baseHeight)
		    Theme.baseHeight = Theme.rowHeight= smallFont.getLineHeight();
		
		Theme.rowStep = Theme.baseHeight +  Theme.rowHeight;
		
		// Appends spaces until the white font measures the text at least minWidth pixels wide. For
		// example, text 34 px wide with a 40 px minimum grows one space at a time until it reaches
		// 40 or more.
		while(whiteFont.measureWidth(Theme.paddedText) < Theme.minWidth)
		    Theme.paddedText +=" ";
		
	    Theme.digitWidth = whiteFont.measureWidth("000");
	}

	public static TextLayout getBodyFont() 
	{
		return whiteFont;
	}	
	
    /**
     * A pending transition takes over painting until it finishes. Otherwise the current screen
     * paints directly.
     */
    protected final void paint(Graphics graphics) 
    {
    	if(painter.getGraphics() == null)
    		painter.setGraphics(graphics);
    	
    	if(transition != null)
    	{	
    		// On the first frame only, the manager's current screen is rendered into an offscreen
    		// image. The transition then runs from backgroundImage to that image.
    		if(!transitionReady)
    		{
				Image buffer= Image.createImage(screenWidth, screenHeight);
				
				GraphicsHelper buffered= new GraphicsHelper();
				buffered.setGraphics(buffer.getGraphics());
				screenManager.paint(buffered);

				transition.prepare(backgroundImage, buffer);
		    	transitionReady= true;
    	    }
    		
    		// update draws one frame and reports completion. On completion all transition state is
    		// cleared, so the next paint goes back to direct drawing.
    		boolean finished= transition.update(graphics);
    		
    		if(finished)
    		{
    			transition= null;
    			transitionReady= false;
    			backgroundImage= null;
    		}
    	}
    	else
    		screenManager.paint(painter);
    }

    /**
     * All three key callbacks drop input while hidden or mid-transition. Between setTransition and
     * its first painted frame, keys still pass through.
     */
    protected final void keyRepeated(int keyCode) 
    {
        if(visible && !transitionReady)
        {
			keyCode= mapKeyCode(keyCode);
		    screenManager.keyRepeated(keyCode);
        }
    }
    
    protected final void keyPressed(int keyCode) 
    {
        if(visible && !transitionReady)
        {
	        keyCode= mapKeyCode(keyCode);
	    	screenManager.keyPressed(keyCode);
        }
    }

    public final void sizeChanged(int w, int h) 
    {
    }

    protected final void keyReleased(int keyCode) 
    {
        if(visible && !transitionReady)
        {
			keyCode= mapKeyCode(keyCode);
	    	screenManager.keyReleased(keyCode);
        }
    }

    /**
     * The platform calls this when another Displayable, such as the text box, replaces the canvas.
     * showNotify undoes it when the canvas returns.
     */
    protected final void hideNotify()
    {
        if(visible) 
        {
            visible = false;
            gameLoop.pauseLoop();
        }
    }

    protected final void showNotify()
    {
        if(!visible)
        {
            visible= true;
            gameLoop.resumeLoop();
        }
    }
    
    /**
     * Resetting transitionReady makes the next paint render a fresh target buffer, even if an
     * earlier transition was still running.
     */
    public final void setTransition(Transition transition)
	{
		this.transition= transition;
		transitionReady= false;
	}
	
	/**
	 * getBodyFont, getMainFont, getLabelFont and getHeaderFont all return the same white font.
	 */
	public static TextLayout getMainFont() 
	{
		return whiteFont;
	}

	public static TextLayout getTitleFont()
	{
		return titleFont;
	}

	public static TextLayout getLabelFont() 
	{
		return whiteFont;
	}

	public static TextLayout getHeaderFont() 
	{
		return whiteFont;
	}

	public final BasePopup getOverlay() 
	{
		return null;
	}
	
	/**
	 * The factory methods pass null in the fifth and eighth constructor positions and only forward
	 * the caller's arguments.
	 */
	public static BasePopup newMenuEntry(String title, Screen targetScreen, String targetId, String targetArg1, String targetArg2, String targetArg3) 
	{
		return new BasePopup(title, targetScreen, targetId, targetArg1, null, targetArg2, targetArg3, null);
	}

	public static BasePopup newMenuEntryWithFlags(String title, Screen targetScreen, String targetId, String targetArg1, String targetArg2, String targetArg3, int flags) 
	{
		return new BasePopup(title, targetScreen, targetId, targetArg1, null, targetArg2, targetArg3, null, flags);
	}

	// identifies the handset vendor from the platform property and vendor-specific classes
	private String detectPlatform() 
	{
	    try
	    {
	        String microeditionPlatform = System.getProperty("microedition.platform");
	        if (microeditionPlatform.indexOf("Nokia") != -1)
	            return "nokia";
	        if (microeditionPlatform.indexOf("SonyEricsson") != -1)
	            return "sonyericsson";
				if (microeditionPlatform.indexOf("SunMicrosystems") != -1)
					return "sun";
				if (microeditionPlatform.indexOf("intent") != -1)
					return "intent";
	    }
	    catch (Throwable thr)
	    {
	      try
	      {
		        Class.forName("com.nokia.mid.ui.FullCanvas");
		        return "nokia";
	      }
	      catch (Throwable thr1){}
	    }
	    
		try 
		{
	        Class.forName("com.samsung.util.Vibration");
	        return "samsung";
		} 
		catch (Throwable thr) 
		{
	      try 
	      {
	          Class.forName("com.motorola.multimedia.Vibrator");
	          return "motorola";
	      } 
	      catch (Throwable thr1) 
	      {
		      try 
		      {
		          Class.forName("com.motorola.graphics.j3d.Effect3D");
		          return "motorola";
		      } 
		      catch (Throwable thr2){};
	        try 
	        {
	            Class.forName("com.motorola.multimedia.Lighting");
	            return "motorola";
	        }
	        catch (Throwable thr3){}
	        
	        try 
	        {
	            Class.forName("com.motorola.multimedia.FunLight");
	            return "motorola";
	        }
	        catch (Throwable thr4){}

		      try 
		      {
		          // getKeyName throws IllegalArgumentException for codes the device does not
		          // define, so each code is tried only if the previous lookup threw.
		          if(getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0)
		              return "motorola";
		      } 
		      catch (Throwable thr5)
		      {
		          try 
		          {
		              if(getKeyName(21).toUpperCase().indexOf("SOFT") >= 0)
		                  return "motorola";
		          }
		          catch (Throwable thr6)
		          {
		              try 
		              {
		                  if(getKeyName(-20).toUpperCase().indexOf("SOFT") >= 0)
		                      return "motorola";
		              }
		              catch (Throwable thr7){}
		          }
		      }
		      
		      try 
		      {
		          Class.forName("com.siemens.mp.io.File");
		          return "siemens";
		      }
		      catch (Throwable thr8){}
		      
		      try 
		      {
		          Class.forName("mmpp.media.MediaPlayer");
		          return "lg";
		      }
		      catch (Throwable thr9){}
		      
		      try 
		      {
		          Class.forName("mmpp.phone.Phone");
		          return "lg";
		      }
		      catch (Throwable thr10){}
		      
		      try 
		      {
		          Class.forName("mmpp.lang.MathFP");
		          return "lg";
		      }
		      catch (Throwable thr11){}
		      
		      try 
		      {
		          Class.forName("mmpp.media.BackLight");
		          return "lg";
		      }
		      catch (Throwable thr12){}
		      
		      try 
		      {
		          Class.forName("net.rim.device.api.ui.UiApplication");
		          return "blackberry";
		      }
		      catch (Throwable thr13){}	    
	        return "NA";        
	      }
	    }
	}

	/**
	 * Returns a code, possibly negative, that the constructor stores as an absolute value. Any
	 * exception, including an undefined key code during the scan, falls through to the default -6.
	 */
	private int findLeftSoftKeyCode() 
	{
	    try
	    {		  
	        // Each name lookup is guarded on its own, so one undefined code leaves an empty name
	        // that matches nothing. Names containing "1" are preferred over names containing
	        // "LEFT".
	        if(this.platform.equals("motorola"))
	        {
	            String keyNameNeg21 = "";
	            try 
	            {
	                keyNameNeg21 = getKeyName(-21).toUpperCase();
	            }
	            catch (Exception e){}
	            String keyName21 = "";
	            try 
	            {
	                keyName21 = getKeyName(21).toUpperCase();
	            }
	            catch (Exception e){}
	            String keyNameNeg20 = "";
	            try 
	            {
	                keyNameNeg20 = getKeyName(-20).toUpperCase();
	            }
	            catch (Exception e){}
	            
	            if((keyNameNeg21.indexOf("SOFT")) >= 0 && 
	                    (keyNameNeg21.indexOf("1")) >= 0)
	                return -21;
	            if((keyName21.indexOf("SOFT")) >= 0 && 
	                    (keyName21.indexOf("1")) >= 0)
	                return 21;
	            if((keyNameNeg20.indexOf("SOFT")) >= 0 && 
	                    (keyNameNeg20.indexOf("1")) >= 0)
	                return -20;
	            
	            if((keyNameNeg21.indexOf("SOFT")) >= 0 && 
	                    (keyNameNeg21.indexOf("LEFT")) >= 0)
	                return -21;
	            if((keyName21.indexOf("SOFT")) >= 0 && 
	                    (keyName21.indexOf("LEFT")) >= 0)
	                return 21;
	            if((keyNameNeg20.indexOf("SOFT")) >= 0 && 
	                    (keyNameNeg20.indexOf("LEFT")) >= 0)
	                return -20;
	        }
	        else if(this.platform.equals("nokia"))
	        {
	            return -6;
	        }
	        else if(this.platform.equals("samsung"))
	        {
	            return -6;
	        }
	        else if(this.platform.equals("siemens"))
	        {
	            String keyNameNegOne = getKeyName(-1).toUpperCase();
	            if((keyNameNegOne.indexOf("SOFT")) >= 0)
	            {
	                if((keyNameNegOne.indexOf("1")) >= 0)
	                    return -1;
	                if((keyNameNegOne.indexOf("LEFT")) >= 0)
	                    return -1;
	            }
	        }
	        else if(this.platform.equals("sonyericsson"))
	        {
	            return -6;
	        }
	        else if(this.platform.equals("sun"))
	        {
	            return -6;
	        }
	        else if(this.platform.equals("intent"))
	        {
	            return 57345;
	        }
	        else if(this.platform.equals("NA"))
	        {
	            // Scans codes from -125 to 125 and skips 0 by setting i to 1. It returns the first
	            // code whose name has SOFT together with 1 or LEFT. An exception from any lookup
	            // ends the scan, and -6 is returned.
	            for(int i=-125; i<=125; ++i)
	            {
	                if(i == 0)
	                    i= 1;
	                String keyName = getKeyName(i).toUpperCase();
	                if((keyName.indexOf("SOFT")) >= 0)
	                {
	                    if((keyName.indexOf("1")) >= 0)
	                        return i;
	                    if((keyName.indexOf("LEFT")) >= 0)
	                        return i;
	                }
	            }
	        }

	    }
	    catch (Throwable thr){}
	    return -6;
	}

	/**
	 * Mirrors findLeftSoftKeyCode with the defaults and digits for the right key. Names with SOFT
	 * and 2, 4 or RIGHT count as a match.
	 */
	private int findRightSoftKeyCode()
	{
	    try
	    {
	        
	        if(this.platform.equals("motorola"))
	        {
	            String keyName21 = "";
	            try 
	            {
	                keyName21 = getKeyName(21).toUpperCase();
	            }
	            catch (Exception e){}
	            String keyNameNeg22 = "";
	            try 
	            {
	                keyNameNeg22 = getKeyName(-22).toUpperCase();
	            }
	            catch (Exception e){}
	            String keyName22 = "";
	            try 
	            {
	                keyName22 = getKeyName(22).toUpperCase();
	            }
	            catch (Exception e){}
	            
	            if((keyNameNeg22.indexOf("SOFT")) >= 0 && 
	                    (keyNameNeg22.indexOf("2")) >= 0)
	                return -22;
	            if((keyName21.indexOf("SOFT")) >= 0 && 
	                    (keyName21.indexOf("2")) >= 0)
	                return 21;
	            if((keyName22.indexOf("SOFT")) >= 0 && 
	                    (keyName22.indexOf("2")) >= 0)
	                return 22;
	            
	            if((keyNameNeg22.indexOf("SOFT")) >= 0 && 
	                    (keyNameNeg22.indexOf("RIGHT")) >= 0)
	                return -22;
	            if((keyName21.indexOf("SOFT")) >= 0 && 
	                    (keyName21.indexOf("RIGHT")) >= 0)
	                return 21;
	            if((keyName22.indexOf("SOFT")) >= 0 && 
	                    (keyName22.indexOf("RIGHT")) >= 0)
	                return 22;
	        }
	        else if(this.platform.equals("nokia"))
	        {
	            return -7;
	        }
	        else if(this.platform.equals("samsung"))
	        {
	            return -7;
	        }
	        else if(this.platform.equals("siemens"))
	        {
	            String keyNameNegFour = getKeyName(-4).toUpperCase();
	            if((keyNameNegFour.indexOf("SOFT")) >= 0)
	            {
	                if((keyNameNegFour.indexOf("4")) >= 0)
	                    return -4;
	                if((keyNameNegFour.indexOf("RIGHT")) >= 0)
	                    return -4;
	            }
	        }
	        else if(this.platform.equals("sonyericsson"))
	        {
	            return -7;
	        }
	        else if(this.platform.equals("sun"))
	        {
	            return -7;
	        }
	        else if(this.platform.equals("intent"))
	        {
	            return 57346;
	        }
	        else if(this.platform.equals("NA"))
	        {
	            for(int i=-125; i<=125; ++i)
	            {
	                if(i == 0)
	                    i= 1;
	                String keyName = getKeyName(i).toUpperCase();
	                if((keyName.indexOf("SOFT")) >= 0)
	                {
	                    if((keyName.indexOf("2")) >= 0)
	                        return i;
	                    if((keyName.indexOf("4")) >= 0)
	                        return i;
	                    if((keyName.indexOf("RIGHT")) >= 0)
	                        return i;
	                }
	            }
	        }

	    }
	    catch (Throwable thr){}
	    return -7;
	}

	/**
	 * Returns 0 when the platform is unlisted, or when the samsung key name lacks CLEAR, and 8
	 * when a lookup throws. A stored 0 then matches an incoming code of 0 in mapKeyCode.
	 */
	private int findClearKeyCode()
	{
	    try
	    {
	        
	        if(this.platform.equals("nokia"))
	        {
	            return -8;
	        }
	        else if(this.platform.equals("samsung"))
	        {
	            if(getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) 
	                return -8;
	        }
	        else if(this.platform.equals("sonyericsson"))
	        {
	            return -8;
	        }
	        else if(this.platform.equals("sun"))
	        {
	            return 8;
	        }
	        else if(this.platform.equals("blackberry"))
	        {
	            return 8;
	        }
	        else if(this.platform.equals("motorola"))
	        {
	            return -8;
	        }
	    }
	    catch (Throwable thr){  return 8; }
	    return 0;
	}

	// translates a device key code into the library's own key constants; letters pass through unchanged
	private int mapKeyCode(int keyCode)
	{
		if((97 <= keyCode && keyCode <= 122) || (65 <= keyCode && keyCode <= 90))
			return keyCode;
		
		int absKeyCode = Math.abs(keyCode);
		// These cases cover 10 and the MIDP keypad constants KEY_NUM0 to KEY_NUM9, KEY_STAR (42)
		// and KEY_POUND (35). They are checked before the soft-key codes, so a soft-key value
		// among them is never reported as a soft key.
		switch(absKeyCode)
		{
			case 10:
				return -4194304;
			case 35:
				return -1048576;
			case 42:
				return -2097152;
			case 48:
				return -524288;
			case 49:
				return -1024;
			case 50:
				return -2048;
			case 51:
				return -4096;
			case 52:
				return -8192;
			case 53:
				return -16384;
			case 54:
				return -32768;
			case 55:
				return -65536;
			case 56:
				return -131072;
			case 57:
				return -262144;
		}
		
		// For example, a Nokia left soft key arrives as -6. Its absolute value 6 equals the stored
		// leftSoftKey, so the method returns -32.
		if(absKeyCode == leftSoftKey)
			return -32;
		if(absKeyCode == rightSoftKey)
			return -64;
		if(absKeyCode == clearKey)
			return -128;
		if(absKeyCode == specialKey)
			return -256;
		if(absKeyCode == -50)
			return -512;
		
		int gameAction;
		// getGameAction throws for codes the device does not define. Those codes, and codes with
		// no arrow or fire action, are returned unchanged.
		try
		{
			gameAction = getGameAction(keyCode);
		}
		catch (IllegalArgumentException e)
		{
			return keyCode;
		}
		
		if(gameAction == UP)
			return -1;
		if(gameAction == DOWN)
			return -2;
		if(gameAction == LEFT)
			return -4;
		if(gameAction == RIGHT)
			return -8;
		if(gameAction == FIRE)
			return -16;
		return keyCode;
	}

	/**
	 * Splits the bar into one horizontal band per gradient color, and the last band takes the
	 * division remainder. For example, height 10 with 3 colors draws bands of 3, 3 and 4 pixels at
	 * offsets 0, 3 and 6. A single color fills the whole bar.
	 */
	public static void paintProgressBar(GraphicsHelper graphics, int pb_y_pos,
			int pb_width, int pb_height, int[] pb_gradient)
	{
		int t = 0;
		for (int i = 0; i < pb_gradient.length - 1; ++i)
		{
			graphics.setColor(pb_gradient[i]);
			graphics.fillRect(0, pb_y_pos + t, pb_width, pb_height/(pb_gradient.length));
			t += pb_height/(pb_gradient.length);
		}
		graphics.setColor(pb_gradient[pb_gradient.length-1]);
		graphics.fillRect(0, pb_y_pos + t, pb_width, pb_height - t);
	}

	/**
	 * Draws nothing, not even the divider strip, when both labels are empty. The divider image is
	 * tiled every 67 pixels along the bottom edge, and the labels sit 5 pixels in from each side.
	 */
	public static void paintSoftKeyLabels(GraphicsHelper graphics, String left, String right)
	{
		if (left.equals("") && right.equals(""))
			return;
		for (int x = 0; x < screenWidth; x += 67)
			graphics.drawImage(Theme.dividerImage, x, screenHeight - Theme.dividerHeight , 0);
		if (!left.equals(""))
			whiteFont.drawTextAligned(graphics, left, 5, ScreenCanvas.screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
		if (!right.equals(""))
			whiteFont.drawTextAligned(graphics, right, ScreenCanvas.screenWidth - 5, ScreenCanvas.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);   
	}

	/**
	 * Draws an outline whose corners are cut by two pixels, with a single dot at each corner for a
	 * rounded look. For example, x 0 and width 10 give a top edge from 2 to 8 and sides at 0 and
	 * 10, so the frame spans width + 1 pixels.
	 */
	public static void paintFrame(GraphicsHelper graphics, int x, int y, int width, int height)
	{
		graphics.drawLine(x+2, y, x+width-2, y);
		graphics.drawLine(x+2, y+height, x+width-2, y+height);
		graphics.drawLine(x, y+2, x, y+height-2);
		graphics.drawLine(x+width, y+2, x+width, y+height-2);
		graphics.drawLine(x+1, y+1, x+1, y+1);
		graphics.drawLine(x+1, y+height-1, x+1, y+height-1);
		graphics.drawLine(x+width-1, y+1, x+width-1, y+1);
		graphics.drawLine(x+width-1, y+height-1, x+width-1, y+height-1);
	}

	/**
	 * Uses the same cut-corner outline as paintFrame and fills its inside. The horizontal position
	 * and height are fixed at 10 and 3, so only y and width from the caller take effect.
	 */
	public static void paintProgressFill(GraphicsHelper graphics, int x, int y, int width, int height)
	{
		x = 10;
		height = 3;
		graphics.drawLine(x+2, y, x+width-2, y);
		graphics.drawLine(x+2, y+height, x+width-2, y+height);
		graphics.drawLine(x, y+2, x, y+height-2);
		graphics.drawLine(x+width, y+2, x+width, y+height-2);
		graphics.fillRect(x+1, y+1, width-1, height-1);
	}	
	
	public static LinkEntry newLinkEntry(String title,
			Screen targetScreen, String targetId, String targetArg1,
			String targetArg2, String targetArg3) 
	{
		return new LinkEntry(title, targetScreen, targetId, targetArg1, null,
				targetArg2, targetArg3, null);
	}

	public static ConfirmDialog newItemEntry(String title,
			Screen targetScreen, String targetId, String targetArg1,
			String targetArg2, String targetArg3, int nextMenuPosition) 
	{
		return new ConfirmDialog(title, targetScreen, targetId,
				targetArg1, null, targetArg2, 
				targetArg3, null, nextMenuPosition);
	}

	public static ConfirmDialog newDefaultItemEntry(String title,
			Screen targetScreen, String targetId, String targetArg1,
			String targetArg2, String targetArg3) {
		// Uses nextMenuPosition 0.
		return newItemEntry(title, targetScreen, targetId, targetArg1, targetArg2, targetArg3, 0);
	}

	public static TextEntry newTextEntry(String title,
			Screen targetScreen, String targetId, String targetArg1,
			String targetArg2, String targetArg3) {
		return new TextEntry(title, targetScreen, targetId,
				targetArg1, null, targetArg2, targetArg3, null);
	}
	
	/**
	 * Replaces the canvas with a TextBox of at most 500 characters, which makes the platform call
	 * hideNotify and pause the loop. targetId is kept so commandAction can tell the screen which
	 * field the text is for.
	 */
	public final void showTextBox(String label, String targetId, int textMode)
	{
		Command okCommand = new Command("Ok", Command.OK, 2);
		Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);			
		textBox= new TextBox("", "", 500, textMode);
		textBox.setCommandListener(this);
		textBox.addCommand(okCommand);
		textBox.addCommand(cancelCommand);
		textBox.setTitle(label);
		textBoxTarget= targetId;
		Display.getDisplay(gameLoop.getMidlet()).setCurrent(textBox);
	}
	
	/**
	 * Sends the current screen an "onTextBox" event holding the target id, the command label ("Ok"
	 * or "Cancel") and the entered text. It then puts the canvas back in full-screen mode, and
	 * showNotify resumes the loop. It returns early without sending anything when no screen is
	 * current.
	 */
	public final void commandAction(Command cmd, Displayable dis) 
	{
		Screen screen= gameLoop.getScreenManager().getCurrent();
		
		if(screen == null)
			return;
	        
		screen.onEvent("onTextBox", new Object[] { textBoxTarget, cmd.getLabel(),textBox.getString()});
		GameLoop.instance.getCanvas().setFullScreenMode(true);
		Display.getDisplay(GameLoop.instance.getMidlet()).setCurrent(GameLoop.instance.getCanvas());
		
	}

	/**
	 * Must be set before the first frame after setTransition, because that frame passes it to
	 * transition.prepare.
	 */
	public final void setBackgroundImage(Image backgroundImage) 
	{
		this.backgroundImage = backgroundImage;
	}
}
