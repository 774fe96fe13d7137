package com.test;

import dalnerel.controller.GameCanvas;
import dalnerel.controller.GameLoop;
import unnamed.CommandEvent;
import unnamed.CommandListener;
import unnamed.Graphics;
import unnamed.Layout;
import unnamed.MenuCommand;
import unnamed.Resources;
import unnamed.Screen;
import unnamed.ScreenListener;
import unnamed.ScrollableList;
import unnamed.TextModel;

public final class MainMenuScreen extends Screen implements CommandListener {

	private ScrollableList listMenu;
	private TextModel textModel;
	public MainMenuScreen() {
		this.listMenu = new ScrollableList(Layout.listWidth, GameCanvas.height - Layout.bottomMargin, this);
		this.listMenu.resetKeepSelection(false);
		this.listMenu.setScrollStep(GameCanvas.getStatusBar().getHeight() + Layout.padding.top);
		this.textModel = new TextModel();
		removeCommandListener(new MenuCommand(0, Resources.getString("COMMON_BACK")));
		super.addCommand(this);
		setListener(new ScreenListener(4));
	}

	@Override
	public final void tick(int deltaMs) {
		super.tick(deltaMs);
		if(listMenu != null) {
			listMenu.animate(deltaMs);
		}
	}

	@Override
	public final void onCommand(CommandEvent event) {
		if((event.getCommand() instanceof MenuCommand)) {
			switch(((MenuCommand)event.getCommand()).getId()) {
			case 0:
				GameLoop.instance.getScreenManager().show(parent);
				break;
			default:
				break;
			}
		}
	}

	public final void submitInput(String code, String smsInfo) {
		textModel.setText(code + smsInfo);
		listMenu.addItem(textModel);
		listMenu.focusFirst();
		listMenu.layout();
	}

	@Override
	public final void paintParts(Graphics graphics){
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		listMenu.paint(graphics);
	}

	public final boolean handleKeyDown(int keyCode) {
		if(super.handleKeyDown(keyCode)) {
			return true;
		}
		if(listMenu.handleKeyPress(keyCode)) {
			return true;
		}
		return false;
	}

	public final boolean handleKey(int keyCode) {
		if(super.handleKey(keyCode))
			return true;
		return listMenu.handleRepeatKey(keyCode);
	}

	public final void onShow() {
		listMenu.reset();
	}
}
