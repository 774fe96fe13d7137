/*
 * Holds one channel's descriptive fields and serializes them into a JsonObject. It also offers a
 * static image loader that tries a bundled resource first and then the shared image cache.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ChannelItem {

    public ChannelItem(String title, String url, int channelId, String channelType, String sImg, String iconUrl, int version, boolean isLock, String unsubid) {
        this.title = title;
        this.url = url;
        this.id = channelId;
        this.type = channelType;
        this.iconUrl = iconUrl;
        this.version = version;
        // The isLock argument is what fills active.
        this.active = isLock;
        this.icon = sImg;
    }

    public static Image loadImage(final String imgLocation,
            boolean isLocalImage) {
        Image im = null;
        try {
            // The leading slash makes createImage resolve the path from the root of the
            // application's resources.
            im = Image.createImage("/" + imgLocation);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Can not load " + imgLocation + " from local");
        }
        // Reached when the resource could not be read; whatever the cache returns is then passed
        // back unchanged.
        if (im == null) {
            // fall back to the image cache
            im = RmsStore.getInstance().loadImage(imgLocation);
        }
        return im;
    }

    public JsonObject toJsonObject() {
        JsonObject mChannelInfo = new JsonObject();
        try {
            mChannelInfo.put("id", id);
            mChannelInfo.put("version", version);
            mChannelInfo.put("title", title);
            mChannelInfo.put("url", url);
            mChannelInfo.put("icon", icon);
            mChannelInfo.put("iconUrl", iconUrl);
            mChannelInfo.put("type", type);
            // The flag is written as the number 1 or 0, not as a boolean.
            mChannelInfo.put("active", active ? 1 : 0);
            // action is added only when set, so readers of the object must treat that key as
            // optional.
            if (action != null) {
                mChannelInfo.put("action", action);
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return mChannelInfo;
    }

    public String title;
    public String url;
    public int id;
    public String type;
    public boolean active;
    public String iconUrl;
    public String icon;
    public int version;
    public JsonObject action;
}
