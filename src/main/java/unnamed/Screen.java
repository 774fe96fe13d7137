package unnamed;

import com.test.Action;
import com.test.ConfigManager;
import java.util.Hashtable;

import dalnerel.controller.AppController;

public abstract class Screen {
	public boolean isInteractive = false;
	public boolean hasPaging = false;
	public int pageIndex;
	public PageList pageList;
	public Action okCommand;
	public Action cancelCommand;
	protected Screen parent;
	private FormPart[] parts;
	private int partIndex = 0;
	private String title;
	public String text;
	private ScreenListener listener;
	protected OptionMenu commands;
	protected Popup dialog;
	protected String url;
	public MenuItem action;
	private int idleTicks;
	public boolean hasLeftSoftKey;
	public boolean hasRightSoftKey;
	private boolean leftHighlighted;
	private boolean rightHighlighted;
	protected String lastLoadAction;

	public Screen() {
		this.title = "";
		this.text = "";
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

	public void initCommands(Menu m) {
		m.add(new Command(-999, "V\u1ec1 trang ch\u1ee7"));
		m.add(new Command(-99, "Tho\u00e1t"));
		commands.setMenu(m);
	}

	public final void addCommand(CommandItem cmd) {
		commands.add(cmd);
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

	public final void setParts(FormPart[] p) {
		parts = p;
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public final void setDialog(Popup dialog) {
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

	public boolean handleKey(int keyCode) {
		if (dialog != null && dialog.isVisible()) {
			dialog.handleKey(keyCode);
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

	public boolean handleKeyDown(int keyCode) {
		if (dialog != null && dialog.isVisible()) {
			dialog.handleKey(keyCode);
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

	private boolean movePart(int direction) {
		if (direction == -1) { // KEY_UP
			if (partIndex > 0) {
				parts[partIndex].blur();
				partIndex--;
				parts[partIndex].focus();
				return true;
			}
		} else if (direction == -2 && partIndex < parts.length - 1) { // KEY_DOWN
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

	public void paint(GraphicsContext g, boolean flag) {
		// draw bg
		for (int y = 0; y < AppController.screenHeight; y += 11) {
			g.drawImage(Resources.backgroundTile, 0, y, 0);
		}

		paintParts(g);

		// draw title
		if (title != "") {
			// draw bar title
			for (int x = 0; x < AppController.screenWidth; x += 67) {
				g.drawImage(Resources.titleBarTile, x, 0, 0);
			}
			g.setColor(0xffffff);
			TextLayout font = AppController.getFont();
			font.drawTextAligned(g, this.title, AppController.screenWidth / 2, Resources.titleBarHeight / 2 - 1, 3);
		}

		commands.paint(g);

		// paint soft keys
		paintSoftKeys(g);

		paintDialog(g);

	}

	protected final void paintSoftKeys(GraphicsContext g) {
		if (hasLeftSoftKey) {
			g.drawImage(leftHighlighted ? Resources.leftSoftKeyActive : Resources.leftSoftKey,
					Resources.leftSoftKeyX, Resources.softKeyY, 0);
		}
		if (hasRightSoftKey) {
			g.drawImage(
					rightHighlighted ? Resources.rightSoftKeyActive : Resources.rightSoftKey,
					Resources.rightSoftKeyX, Resources.softKeyY, 0);
		}
	}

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

	protected void paintDialog(GraphicsContext g) {
		if (dialog != null) {
			dialog.paint(g);
		}
	}

	public void paintParts(GraphicsContext g) {
		if (parts == null) {
			return;
		}
		for (int i = parts.length - 1; i >= 0; i--) {
			parts[i].paint(g);
		}
	}

	public final void setTitle(String t) {
		title = t;
	}

	public final void addCommandListener(MenuListener l) {
		commands.setDefaultItem(l);
	}

	public final void removeCommandListener(MenuListener l) {
		commands.setInfoItem(l);
	}

	public void onEvent(String eventType, Object[] args) {
	}

	public final String getTitle() {
		return title;
	}

	public final void loadPage(String url, String def, Hashtable headers,
			boolean debug, String loadAction) {

		LoadingPopup dlg = new LoadingPopup("Loading...", this);
		dlg.setAction(loadAction);
		this.dialog = dlg;
		String c = "";
		System.out.println("COOKIE ssssss" + c);
		dlg.load(url, def, c, true, true, headers,
				debug);
		if (!"load_download".equals(loadAction)) {
			lastLoadAction = loadAction;
		}
	}

	public final void showDialog(ApiResponse result) {
		if (result == null)
			return;
		MessagePopup dlg = null;
		Notice message = result.statusMessage;
		Notice ad = result.adsInfo;
		MenuItem act = result.promotion;

		// keep the promotion action
		if (act != null) {
			this.action = act;
		}
		// status message
		if (message != null) {
			dlg = AppController.createMessageDialog(
					message.text,
					this, Localization.get("COMMON_SELECT"), "agree",
					Localization.get("COMMON_CLOSE"), "close");
			dlg.setNotice(message);
		}
		// ads info
		else if (ad != null && !ConfigManager.instance.loaded) {
			// apply for big ads
			if (ad.image != null) {
				dlg = AppController.createImageDialog("",
						this, Localization.get("COMMON_SELECT"), "agree",
						Localization.get("COMMON_CLOSE"), "close");
				((ImagePopup) dlg).setImage(ad.image);
				((ImagePopup) dlg).setLink(ad.link);
				dlg.setNotice(ad);
				// apply for normal ads
			} else {
				dlg = AppController.createMessageDialog(
						ad.text,
						this, Localization.get("COMMON_SELECT"), "agree",
						Localization.get("COMMON_CLOSE"), "close");
				dlg.setNotice(ad);
			}
			ConfigManager.instance.loaded = true;
		}
		dialog = dlg;
	}

	public void onDialog(ApiResponse response) {
	}

	public void onDialogResult(ApiResponse response, String command) {
	}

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
