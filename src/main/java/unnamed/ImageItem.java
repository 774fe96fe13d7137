/*
 * List element that shows a centered image, handed in as bytes, and paints a placeholder line
 * until that image arrives. Its height starts as one label line plus top and bottom padding. Once
 * decoding succeeds, the height becomes the image height.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import dalnerel.controller.ScreenCanvas;

public final class ImageItem extends Element {

    public ImageItem(final String title, final String url) {
        this.url = url;
        this.text = title;
        this.centerX = ScreenCanvas.screenWidth / 2;
        height = ScreenCanvas.getLabelFont().getLineHeight() + (Theme.labelPadding.top << 1);
    }

    public ImageItem() {
        this("", "");
    }

    public final void setImageData(final byte[] data) {
        if (data == null) {
            return;
        }
        // If decoding throws, the exception is printed and the item keeps its placeholder and its
        // old height.
        if (data != null && data.length > 0) {
            try {
                image = Image.createImage(data, 0, data.length);
                this.imageHeight = image.getHeight();
                height = this.imageHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void layout() {
    }

    public final void paint(final GraphicsHelper g, final boolean isFocus) {
        if (image == null) {
            TextLayout font = ScreenCanvas.getLabelFont();
            // Drawn one label padding below the row top, matching the padding counted into the
            // initial height.
            font.drawTextAligned(g, "Đang tải ảnh...", centerX, y
                    + Theme.labelPadding.top, 17);
        } else {
            g.drawImage(image, this.centerX,
                    y + this.yOffset,
                    17);
        }
    }

    public final String getText() {
        return this.text;
    }

    public final String getImageUrl() {
        return this.url;
    }
    private String text;
    private String url;
    private int imageHeight;
    private int centerX;
    /**
     * Added to y when drawing the image, so callers can shift the image vertically within the row.
     */
    public int yOffset = 0;
    private Image image;
}
