/*
 * Base class for the app's screens, holding the title, option menu, an optional popup dialog, an
 * array of focusable parts and left/right soft-key state. Key events pass in order to a visible
 * dialog, the option menu, the handleExtraKey hook, the focused part, up/down focus moves and
 * finally the soft-key actions. tick times the dialog and the soft-key highlight, and paint layers
 * the background, parts, title bar, menu, soft keys and dialog. loadPage and showDialog install
 * the dialog that these methods then drive.
 */
package unnamed;

import com.test.ScreenAction;
import com.test.ConfigManager;
import java.util.Hashtable;

import dalnerel.controller.ScreenCanvas;

public abstract class Screen {
	public boolean isInteractive = false;
	public boolean hasPaging = false;
	public int pageIndex;
	public JsonArray pageList;
	public ScreenAction okCommand;
	public ScreenAction cancelCommand;
	protected Screen parent;
	private ScreenHandle[] parts;
	private int partIndex = 0;
	private String title;
	public String pageUrl;
	private ScreenListener listener;
	protected OptionMenu commands;
	protected BasePopup dialog;
	protected String url;
	public MenuItem action;
	/**
	 * Time since a soft key was last highlighted; the highlight clears once this passes 300.
	 */
	private int idleTicks;
	public boolean hasLeftSoftKey;
	public boolean hasRightSoftKey;
	private boolean leftHighlighted;
	private boolean rightHighlighted;
	protected String lastLoadAction;

	public Screen() {
		this.title = "";
		this.pageUrl = "";
		this.listener = null;
		this.commands = new OptionMenu();
		this.lastLoadAction = "";
	}

	public final void setParent(Screen parent) {
		this.parent = parent;
	}

	public final Screen getParent() {
		return this.parent;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Appends home and exit commands (ids -999 and -99) after whatever the caller already added,
	 * then installs the list in the option menu.
	 */
	public void initCommands(ItemList m) {
		m.add(new Command(-999, "V\u1ec1 trang ch\u1ee7"));
		m.add(new Command(-99, "Tho\u00e1t"));
		commands.setMenu(m);
	}

	public final void addCommandListener(CommandListener l) {
		commands.addListener(l);
	}

	public void tick(int delta) {
		if (dialog != null && dialog.isVisible()) {
			dialog.tick(delta);
		}

		if (leftHighlighted || rightHighlighted) {
			idleTicks += delta;
			if (idleTicks > 300) {
				rightHighlighted = false;
				leftHighlighted = false;
			}
		}
	}

	public final void setParts(ScreenHandle[] p) {
		parts = p;
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public final void setDialog(BasePopup dialog) {
		this.dialog = dialog;
	}

	public final void clearDialog() {
		dialog = null;
	}

	private void setSoftKeyHighlight(boolean left) {
		leftHighlighted = left;
		rightHighlighted = !left;
		idleTicks = 0;
	}

	/**
	 * A visible dialog takes every key. Returns false when nothing used the key, which leaves it
	 * to the caller.
	 */
	public boolean handleKey(int keyCode) {
		if (dialog != null && dialog.isVisible()) {
			dialog.onKey(keyCode);
			return true;
		}
		if (commands.handleKey(keyCode)) {
			return true;
		}
		if (this.handleExtraKey(keyCode)) {
			return true;
		}

		// parts is form
		if (parts != null) {
			// Whenever parts is non-null it must hold at least one element, with partIndex in
			// range.
			if (parts[partIndex].handleKey(keyCode)) {
				System.out.println("on part " + partIndex);
				return true;
			}
			if (this.movePart(keyCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the same chain as handleKey plus soft-key handling. -4 and -8 are highlighted before
	 * the other handlers run, so the highlight shows even if a part consumes the key.
	 */
	public boolean handleKeyDown(int keyCode) {
		if (dialog != null && dialog.isVisible()) {
			dialog.onKey(keyCode);
			return true;
		}
		if (commands.handleKey(keyCode)) {
			return true;
		}

		if (hasLeftSoftKey && keyCode == -4) {
			setSoftKeyHighlight(true);
		}
		if (hasRightSoftKey && keyCode == -8) {
			setSoftKeyHighlight(false);
		}

		if (this.handleExtraKey(keyCode)) {
			return true;
		}

		// parts is form
		if (parts != null) {
			if (parts[partIndex].handleKeyDown(keyCode)) {
				System.out.println("on part " + partIndex);
				return true;
			}
			if (this.movePart(keyCode)) {
				return true;
			}
		}

		// okCommand and cancelCommand must be set whenever the matching soft-key flag is true,
		// because they are called without a null check.
		if (keyCode == -4 || keyCode == -8) {
			if (hasLeftSoftKey && keyCode == -4) {
				okCommand.perform();
				return true;
			}
			if (hasRightSoftKey && keyCode == -8) {
				cancelCommand.perform();
				return true;
			}

		}
		return false;
	}

	protected boolean handleExtraKey(int keyCode) {
		return false;
	}

	/**
	 * Focus stops at the ends without wrapping: with three parts at index 2, down returns false.
	 * The old part is blurred before the new one is focused.
	 */
	private boolean movePart(int keyCode) {
		if (keyCode == -1) { // KEY_UP
			if (partIndex > 0) {
				parts[partIndex].blur();
				partIndex--;
				parts[partIndex].focus();
				return true;
			}
		} else if (keyCode == -2 && partIndex < parts.length - 1) { // KEY_DOWN
			parts[partIndex].blur();
			partIndex++;
			parts[partIndex].focus();
			return true;
		}
		return false;
	}

	public final ScreenListener getListener() {
		return listener;
	}

	public final void setListener(ScreenListener l) {
		listener = l;
	}

	/**
	 * Drawn in layers, so later steps cover earlier ones and the dialog ends up on top.
	 */
	public void paint(GraphicsHelper g, boolean flag) {
		// draw bg
		for (int y = 0; y < ScreenCanvas.screenHeight; y += 11) {
			g.drawImage(Theme.backgroundTile, 0, y, 0);
		}

		paintParts(g);

		// draw title
		if (title != "") {
			// draw bar title
			for (int x = 0; x < ScreenCanvas.screenWidth; x += 67) {
				g.drawImage(Theme.titleBarTile, x, 0, 0);
			}
			// This block runs only while title differs from the empty string set in the
			// constructor, and the text is centered in the bar.
			g.setColor(0xffffff);
			TextLayout font = ScreenCanvas.getMainFont();
			font.drawTextAligned(g, this.title, ScreenCanvas.screenWidth / 2, Theme.titleBarHeight / 2 - 1, 3);
		}

		commands.paint(g);

		// paint soft keys
		paintSoftKeys(g);

		paintDialog(g);

	}

	protected final void paintSoftKeys(GraphicsHelper g) {
		if (hasLeftSoftKey) {
			g.drawImage(leftHighlighted ? Theme.leftSoftKeyActive : Theme.leftSoftKey,
					Theme.leftSoftKeyX, Theme.softKeyY, 0);
		}
		if (hasRightSoftKey) {
			g.drawImage(
					rightHighlighted ? Theme.rightSoftKeyActive : Theme.rightSoftKey,
					Theme.rightSoftKeyX, Theme.softKeyY, 0);
		}
	}

	/**
	 * Resets focus to parts[0] and blurs every other part; parts must be non-null.
	 */
	public final void selectFirstPart(int index) {
		partIndex = 0;
		for (int i = 0; i < parts.length; i++) {
			if (i == partIndex) {
				parts[partIndex].focus();
			} else {
				parts[i].blur();
			}
		}
	}

	protected void paintDialog(GraphicsHelper g) {
		if (dialog != null) {
			dialog.draw(g);
		}
	}

	public void paintParts(GraphicsHelper g) {
		if (parts == null) {
			return;
		}
		// Painted last to first, so earlier parts cover later ones where they overlap.
		for (int i = parts.length - 1; i >= 0; i--) {
			parts[i].paint(g);
		}
	}

	public final void setTitle(String t) {
		title = t;
	}

	public final void setLeftCommand(MenuEntry l) {
		commands.setDefaultItem(l);
	}

	public final void setRightCommand(MenuEntry l) {
		commands.setInfoItem(l);
	}

	public void onEvent(String eventType, Object[] args) {
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Replaces any current dialog with a download popup for url. lastLoadAction keeps the latest
	 * action other than load_download, so a download does not overwrite it.
	 */
	public final void loadPage(String url, String method, Hashtable headers,
			boolean foreground, String loadAction) {

		DownloadPopup dlg = new DownloadPopup("Loading...", this);
		dlg.setAction(loadAction);
		this.dialog = dlg;
		String c = "";
		System.out.println("COOKIE ssssss" + c);
		dlg.open(url, method, c, true, true, headers,
				foreground);
		if (!"load_download".equals(loadAction)) {
			lastLoadAction = loadAction;
		}
	}

	public final void showDialog(ApiResponse result) {
		if (result == null)
			return;
		// A status message takes precedence over an ad. If neither applies, dlg stays null and the
		// current dialog is cleared at the end.
		TextEntry dlg = null;
		ApiInfo message = result.statusMessage;
		ApiInfo ad = result.adsInfo;
		MenuItem promotion = result.promotion;

		// keep the promotion action
		if (promotion != null) {
			// The promotion is kept even when no dialog is built.
			this.action = promotion;
		}
		// status message
		if (message != null) {
			dlg = ScreenCanvas.newTextEntry(
					message.text,
					this, Messages.get("COMMON_SELECT"), "agree",
					Messages.get("COMMON_CLOSE"), "close");
			dlg.setNotice(message);
		}
		// ads info
		else if (ad != null && !ConfigManager.instance.adShown) {
			// apply for big ads
			if (ad.image != null) {
				// An ad with an image gets a link entry showing that image and link; a text-only
				// ad gets a plain text entry.
				dlg = ScreenCanvas.newLinkEntry("",
						this, Messages.get("COMMON_SELECT"), "agree",
						Messages.get("COMMON_CLOSE"), "close");
				((LinkEntry) dlg).setImage(ad.image);
				((LinkEntry) dlg).setLink(ad.link);
				dlg.setNotice(ad);
				// apply for normal ads
			} else {
				dlg = ScreenCanvas.newTextEntry(
						ad.text,
						this, Messages.get("COMMON_SELECT"), "agree",
						Messages.get("COMMON_CLOSE"), "close");
				dlg.setNotice(ad);
			}
			// Set once an ad dialog is built, so later responses show no ad while this flag stays
			// true.
			ConfigManager.instance.adShown = true;
		}
		dialog = dlg;
	}

	public void onDialog(ApiResponse response) {
	}

	public void onDialogResult(ApiResponse response, String command) {
	}

	/**
	 * Only ever turns soft keys on: with three pages at pageIndex 0, only the right key is
	 * enabled. pageList must be non-null when hasPaging is true.
	 */
	public final void checkPaging() {
		if (hasPaging) {
			if (this.pageIndex < pageList.size() - 1) {
				hasRightSoftKey = true;
			}
			if (this.pageIndex > 0) {
				hasLeftSoftKey = true;
			}
		}
	}
}
