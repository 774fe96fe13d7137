package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import dalnerel.controller.ScreenCanvas;

/**
 * The look shared by every screen: sizes, insets and the theme images. The sizes that depend on
 * the screen, the fonts or an image are set by load, which ScreenCanvas calls once the screen
 * size and the fonts are known.
 */
public final class Theme 
{
	/**
	 * Row metrics. ScreenCanvas raises baseHeight and rowHeight to the font height when the font
	 * is taller and sets rowStep to their sum.
	 */
	public static int baseHeight= 20;
	public static int rowHeight= 20;
	public static int rowStep= 40;
	/**
	 * ScreenCanvas appends spaces to paddedText until the body font measures it at least minWidth
	 * wide, and sets digitWidth to the width of "000".
	 */
	public static int minWidth= 40;
	public static String paddedText= "";
	public static int digitWidth;

	/** Height of the soft-key bar at the bottom, the divider image's height. */
	public static int bottomBarHeight;
	public static int dividerHeight;
	/** Height of the title bar, the title tile's height. Lists start below it. */
	public static int titleBarHeight;
	/** Title bar and soft-key bar together: the screen height lists do not get. */
	public static int barsHeight;
	public static int softKeyY;
	public static int leftSoftKeyX;
	public static int rightSoftKeyX;
	/** The arrows of a choice field: their offset below the value box's top and their x. */
	public static int iconY;
	public static int leftIconX;
	public static int rightIconX;
	/** Width a choice field centres its value in. */
	public static int valueWidth;
	public static int progressBarHeight;
	/** Space above and below the text of a menu row. */
	public static int textPadding= 3;
	/** Space above and below the text of a table row. */
	public static int rowPadding= 3;
	public static int visibleRows= 2;
	/** Style of the account's balance field: 0 shows the value in a text box. */
	public static int itemStyle= 0;

	public static Insets itemInsets= new Insets(2, 4, 2, 4);
	public static Insets labelInsets= new Insets(0, 4, 0, 4);
	public static Insets itemPadding= new Insets(4, 4, 4, 4);
	public static Insets labelPadding= new Insets(3, 5, 3, 5);
	public static Insets popupMargin= new Insets(5, 5, 5, 5);
	public static Insets popupPadding= new Insets(4, 4, 4, 4);
	public static Insets padding= new Insets(4, 4, 4, 4);
	public static Insets titlePadding= new Insets(4, 5, 4, 5);
	public static Insets margins= new Insets(3, 3, 3, 3);

	public static Image dividerImage;
	public static Image infoIcon;
	public static Image warningIcon;
	public static Image errorIcon;
	public static Image successIcon;
	/** The button face of a form's submit button. */
	public static Image buttonImage;
	public static Image leftIcon;
	public static Image rightIcon;
	public static Image backgroundTile;
	public static Image titleBarTile;
	public static Image leftSoftKey;
	public static Image leftSoftKeyActive;
	public static Image rightSoftKey;
	public static Image rightSoftKeyActive;
	public static Image defaultIcon;
	public static Image checkImage;
	public static Image indicatorImage;
	public static Image progressBarImage;

	/**
	 * Loads the theme images and sets the sizes that follow from them, the screen and the main
	 * font. The background and the progress bar are stretched to the screen width, since each is
	 * drawn once across it.
	 */
	public static void load() 
	{
		int screenWidth= ScreenCanvas.screenWidth;
		try 
		{
			backgroundTile= scaleImage(Image.createImage("/theme_bg.png"), 1, screenWidth, 11);
			titleBarTile= Image.createImage("/theme_title.png");
			dividerImage= Image.createImage("/theme_bottom.png");
			leftSoftKey= rightSoftKey= Image.createImage("/theme_softkey.png");
			leftSoftKeyActive= rightSoftKeyActive= Image.createImage("/theme_softkey_active.png");
			infoIcon= Image.createImage("/theme_info.png");
			warningIcon= Image.createImage("/theme_warning.png");
			errorIcon= Image.createImage("/theme_error.png");
			successIcon= Image.createImage("/theme_success.png");
			buttonImage= Image.createImage("/theme_button.png");
			leftIcon= Image.createImage("/theme_arrow_left.png");
			rightIcon= Image.createImage("/theme_arrow_right.png");
			defaultIcon= Image.createImage("/icon.png");
			checkImage= Image.createImage("/theme_check.png");
			indicatorImage= Image.createImage("/theme_indicator.png");
			progressBarImage= scaleImage(Image.createImage("/theme_progress.png"), 1, screenWidth, 3);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		titleBarHeight= titleBarTile.getHeight();
		bottomBarHeight= dividerHeight= dividerImage.getHeight();
		barsHeight= titleBarHeight + bottomBarHeight;
		softKeyY= ScreenCanvas.screenHeight - leftSoftKey.getHeight();
		leftSoftKeyX= 0;
		rightSoftKeyX= screenWidth - rightSoftKey.getWidth();
		progressBarHeight= progressBarImage.getHeight();

		// A choice field's value box spans the screen less the item insets; the value is centred
		// in it and the arrows sit 3 pixels inside its ends, centred on one text line.
		valueWidth= screenWidth - itemInsets.left - itemInsets.right - (labelInsets.left << 1);
		leftIconX= itemInsets.left + 3;
		rightIconX= screenWidth - itemInsets.right - 3 - rightIcon.getWidth();
		iconY= (ScreenCanvas.getMainFont().getLineHeight() + itemInsets.bottom - leftIcon.getHeight()) / 2;
	}

	/**
	 * Returns src resized to width x height (nearest pixel). Mode 1 stretches it to exactly that
	 * size; any other mode keeps its proportions and makes it as large as fits in that size.
	 */
	public static Image scaleImage(Image src, int mode, int width, int height) throws IOException 
	{
		int srcWidth= src.getWidth();
		int srcHeight= src.getHeight();
		if(mode != 1)
		{
			if(srcWidth * height > srcHeight * width)
				height= srcHeight * width / srcWidth;
			else
				width= srcWidth * height / srcHeight;
		}
		int[] row= new int[srcWidth];
		int[] pixels= new int[width * height];
		for(int y= 0; y < height; y++)
		{
			src.getRGB(row, 0, srcWidth, 0, y * srcHeight / height, srcWidth, 1);
			for(int x= 0; x < width; x++)
				pixels[y * width + x]= row[x * srcWidth / width];
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}
