/*
 * A BasePopup whose constructor passes its message, screen and both soft keys' labels, actions and
 * data straight through. setNotice shows an ApiInfo's text through init with 0.
 */
package unnamed;

public class TextEntry extends BasePopup {

    public TextEntry(String msg, Screen myScreen, String leftKeyLabel,
            String leftKeyAction, Object[] leftKeyData,
            String rightKeyLabel, String rightKeyAction, Object[] rightKeyData) {
        super(msg, myScreen, leftKeyLabel, leftKeyAction, leftKeyData,
                rightKeyLabel, rightKeyAction, rightKeyData);
    }

    public final void setNotice(ApiInfo n) {
        init(n.text, 0);
    }
}
