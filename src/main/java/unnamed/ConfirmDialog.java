/*
 * Two-key popup set up by BasePopup. It keeps the icon type so that setStatus can re-initialise
 * with new message text under the same icon. findSelection turns a message's link into a URL
 * action, or null when there is none.
 */
package unnamed;

import com.test.ScreenAction;

public final class ConfirmDialog extends BasePopup {

    private int iconType;

    public ConfirmDialog(String msg, Screen myScreen, String leftKeyLabel,
            String leftKeyAction, Object[] leftKeyData,
            String rightKeyLabel, String rightKeyAction, Object[] rightKeyData, int iconType) {
        super(msg, myScreen, leftKeyLabel, leftKeyAction, leftKeyData,
                rightKeyLabel, rightKeyAction, rightKeyData, iconType);
        this.iconType = iconType;
    }

    public final void setStatus(ApiInfo s) {
        init(s.text, iconType);
    }

    public static ScreenAction findSelection(ApiInfo s, Screen screen) {
        if (s.link == null) {
            return null;
        }
        return new ScreenAction("aURL", s.link, screen);
    }
}
