/*
 * A text popup that can also show an image and follow a link. setImage asks ChannelItem.loadImage
 * first and, when that returns null, starts a FetchThread with this as its listener. onStatus then
 * builds the image from the downloaded bytes. The left key (-32) performs an "aURL" ScreenAction
 * when a link is set, and every other key goes to TextEntry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.test.ScreenAction;

import dalnerel.controller.ScreenCanvas;

public final class LinkEntry extends TextEntry implements PopupListener {

    private Image image;

    private String link;

    private FetchThread loader;

    public LinkEntry(String msg, Screen myScreen, String leftKeyLabel,
            String leftKeyAction, Object[] leftKeyData,
            String rightKeyLabel, String rightKeyAction, Object[] rightKeyData) {
        super(msg, myScreen, leftKeyLabel, leftKeyAction, leftKeyData,
                rightKeyLabel, rightKeyAction, rightKeyData);
    }

    public final void setImage(String url) {
        image = ChannelItem.loadImage(url, false);
        if (image == null) {
            // not bundled nor cached: fetch it
            loader = new FetchThread(this);
            loader.setRequest(url, "GET", null);
            loader.start();
        }
    }

    /**
     * Only event 3 (done) is handled. Other events leave image unchanged, so it stays null when
     * the fetch fails.
     */
    public final void onStatus(int event, int total, int current) {
        if (event == 3) {
            byte[] data = loader.getResult();
            image = Image.createImage(data, 0, data.length);
        }
    }

    public final void setLink(String link) {
        this.link = link;
    }

    /** The left key follows the ad's link in its screen, as a server link is followed. */
    public final void onKey(int key) {
        if (key == -32 && link != null) {
            new ScreenAction("aURL", link, listener).perform();
        } else {
            super.onKey(key);
        }
    }

    public final void paint(GraphicsHelper g) {
        if (image != null) {
            // Only the image is drawn here, centred on the screen with its bottom edge at top.
            g.drawImage(image, ScreenCanvas.screenWidth / 2, top, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
