/*
 * The defaults give an empty text and ignore image data, so subclasses override only what they
 * use.
 */
package unnamed;

/**
 * Abstract base for list elements that expose text and accept image data.
 */
public abstract class Element extends ListItem {

    public String getText() {
        return "";
    }

    public void setImageData(byte[] data) {
    }

    public String getId() {
        return getText();
    }

    public String getImageKey() {
        return getId();
    }

}
