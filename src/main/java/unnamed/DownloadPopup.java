/*
 * Shows a cancellable progress popup while a FetchThread downloads a URL, then turns the server's
 * reply into a screen event or a follow-up dialog. open() resets state and starts the loader with
 * this popup as its listener. The loader reports through onStatus, which stores the bytes, parses
 * them into an ApiResponse and routes on its status code. Progress comes from loader events and
 * from tick(), and draw() paints it as a clipped bar while popupMode holds. After showError()
 * leaves popup mode, the cancel key forwards okCommand instead of stopping the download.
 */
package unnamed;

import com.test.AppConfig;
import com.test.ScreenAction;
import com.test.UpdateScreen;
import com.test.WebScreen;
import java.util.Hashtable;
import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;

public final class DownloadPopup extends BasePopup implements PopupListener {

    private FetchThread loader;

    /**
     * Raw bytes of the last result; open() clears them, and the completion or error event fills
     * them.
     */
    private byte[] data = null;

    /**
     * Once the cancel key sets this, every later onStatus and onKey call returns at once, so late
     * loader callbacks are ignored.
     */
    private boolean cancelled;

    private boolean useBaseUrl = true;

    private boolean active;

    /**
     * True while the progress bar is drawn; showError() sets it false and nothing in this class
     * sets it back.
     */
    private boolean popupMode = true;

    /**
     * Percentage from 0 to 100, raised by progress events and by tick().
     */
    private int progress;

    private String url;

    private String message = "";

    private int tickCounter = 0;

    /**
     * When false, a completed download skips JSON parsing and goes straight to the completion
     * event.
     */
    private boolean dirty = true;

    private ApiResponse response;

    private boolean showProgress = false;

    private Screen screen;

    private String action;

    public DownloadPopup(String message, Screen screen) {
        // The base popup gets the localized cancel label bound to the "download_canceled" command.
        super(message, screen, "", null, null, Messages.get("COMMON_CANCEL"), "download_canceled", null);
        this.screen = screen;
    }

    public final ApiResponse getResponse() {
        return response;
    }

    public final byte[] getData() {
        return data;
    }

    /**
     * Event 2 reports progress, 3 completion, 5 cancellation, and 4 or 6 an error; 0, 1 and any
     * other code do nothing.
     */
    public final void onStatus(int event, int total, int current) {
        if (cancelled) {
            return;
        }
            switch (event) {
                case 4:
                case 6: {
                    data = loader.getResult();
                    if(data != null)
                        System.out.println("---------- DOWNLOAD ERROR PAGE --------- ");
                    // Every error event shows the network error message and leaves popup mode,
                    // whatever bytes came back.
                    showError(Messages.get("NETWORK_ERROR"), 2);
                    this.screen.onEvent("download_error", null);
                    break;
                }
                case 5:
                    this.screen.onEvent("download_canceled", null);
                    break;
                case 3: {
                    this.data = this.loader.getResult();
                    if (dirty) {
                        int status = -1;
                        try {
                            // The body is decoded as UTF-8 and must be a JSON object; any
                            // exception here drops to the catch, which forces status -1 and the
                            // error path.
                            String str1 = new String(this.data, "UTF-8");
                            System.out.println("DATA tra ve " + str1);
                            JsonObject jo = new JsonObject(str1);
                            response = new ApiResponse(jo);
                            if (response != null) {
                                status = response.statusCode;
                                // Only positive codes are routed; a status of 0 skips routing and
                                // ends as an ordinary completion.
                                if (status > 0) {
                                    // On an UpdateScreen any positive status goes back as a
                                    // "tryreg" event with a null argument instead of being routed
                                    // by code.
                                    if (this.screen instanceof UpdateScreen) {
                                        this.screen.onEvent("tryreg", new Object[]{null});
                                        return;
                                    } else {
                                        // Routing goes by the first character of statusCodeText,
                                        // e.g. "302" takes the "3" branch and then matches status
                                        // 302.
                                        if (response.statusCodeText.startsWith("1")) {

                                            // Open the matching item's page if there is one, otherwise show a selection popup.
                                            ScreenAction item = ConfirmDialog.findSelection(response.statusMessage, this.screen);

                                            if (item != null) {
                                                // The current dialog is cleared before the item's
                                                // page is shown, with the built query string
                                                // appended to the item URL and this screen set as
                                                // its parent.
                                                screen.clearDialog();

                                                UpdateScreen updateScreen = new UpdateScreen();
                                                updateScreen.setRightCommand(new MenuCommand(2, "Trở lại"));
                                                updateScreen.setUrl(item.url + com.test.ConfigManager.instance.buildQuery());
                                                updateScreen.setItem(item);
                                                updateScreen.setParent(this.screen);
                                                GameLoop.instance.getScreenManager().show(updateScreen);
                                            } else {
                                                ConfirmDialog pop = ScreenCanvas.newDefaultItemEntry("", screen, Messages.get("COMMON_SELECT"), "agree",
                                                        Messages.get("COMMON_CLOSE"), "close");
                                                pop.setStatus(response.statusMessage);
                                                screen.setDialog(pop);
                                            }
                                            return;

                                        } else if (response.statusCodeText.startsWith("2")) {
                                            String messageData = "";
                                            messageData = response.statusMessage.text;
                                            ConfirmDialog pop = ScreenCanvas.newItemEntry(messageData, screen,
                                                    Messages.get("COMMON_AGREE"), "agree", "Thoát", "exit", 1);
                                            pop.setStatus(response.statusMessage);
                                            screen.setDialog(pop);
                                            return;
                                        } else if (response.statusCodeText.startsWith("3")) {
                                            if (status == 3) {
                                                // For status 3 the payload's data.item array
                                                // supplies the string at index 0, stored as
                                                // pendingPhone before the dialog offering the "reg"
                                                // command appears.
                                                com.test.AppConfig.pendingPhone = jo.getObject("data").getArray("item").getString(0);
                                                String messageData = "";
                                                messageData = response.statusMessage.text;
                                                ConfirmDialog pop = ScreenCanvas.newItemEntry(messageData, screen, Messages.get("COMMON_AGREE"), "reg", "Thoát",
                                                        "exit", 1);
                                                pop.setStatus(response.statusMessage);
                                                screen.setDialog(pop);

                                            } else if (status == 302) {
                                                screen.onEvent("tryreg", new Object[]{response.statusMessage});
                                            }
                                            // A "3" code other than 3 or 302 also returns here, so
                                            // no completion event is sent.
                                            return;
                                        } else if (response.statusCodeText.startsWith("5")) {
                                            // Only status 52 opens the web screen; other "5"
                                            // codes, and codes starting with any other digit, fall
                                            // through to the completion event.
                                            if (status == 52) {
                                                WebScreen web2 = new WebScreen();
                                                web2.setResponse(response);
                                                GameLoop.instance.getScreenManager().show(web2);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            status = -1;
                        }
                        // Reached when parsing fails, e.g. on non-JSON bytes; the server's message
                        // text replaces the built-in message when it is non-empty.
                        if (status < 0) {
                            String error = "Có lỗi xảy ra khi nhận dữ liệu, vui lòng thử lại sau!";
                            if (response != null && response.statusMessage != null) {
                                if (!"".equals(response.statusMessage.text)) {
                                    error = response.statusMessage.text;
                                }
                            }
                            showError(error, 2);
                            this.screen.onEvent("data_error", null);
                            return;
                        }
                    }
                    // Downloads started with foreground set advance BufferPool to its next buffer
                    // before completion is announced.
                    if (showProgress) {
                        BufferPool.instance.nextBuffer();
                    }
                    this.screen.onEvent("download_completed", null);
                    break;
                }
                case 1:
                    return;
                case 0:
                    return;
                case 2: {
                    // For example 512 of 2048 gives 25; total must be non-zero, since integer
                    // division by zero throws. The check below keeps the bar from moving back when
                    // tick() has already pushed it ahead.
                    int tmp = current * 100 / total;
                    if (tmp > progress) {
                        progress = tmp;
                    }
                    return;
                }
            }
        }

        public final void draw(GraphicsHelper g) {
        if (!visible) {
            visible = true;
        }
        if (popupMode) {
            super.draw(g);
            int y = ScreenCanvas.screenHeight - Theme.progressBarHeight;
            // The clip width scales the bar image with progress, e.g. 40 percent of a 240-pixel
            // screen shows 96 pixels; the full-screen clip is restored afterwards so later drawing
            // is not cut off.
            g.setClip(0, y, (progress * ScreenCanvas.screenWidth) / 100, 20);
            g.drawImage(Theme.progressBarImage, 0, y, 0);
            g.setClip(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
            return;
        }
        super.draw(g);
    }

    /**
     * Passes the message and command setting to init() and stops the progress bar from drawing.
     */
    public final void showError(String message, int cmd) {
        this.popupMode = false;
        init(message, cmd);
    }

    public final void onKey(int key) {
        if (this.cancelled) {
            return;
        }
        switch (key) {
            case -64:
                // While downloading, this key stops and drops the loader and marks the popup
                // cancelled before telling the screen; after an error it forwards okCommand to the
                // screen instead.
                if (popupMode) {
                    System.out.println("Cancel download in pop up!");
                    this.loader.cancel();
                    this.cancelled = true;
                    this.loader = null;
                    this.screen.onEvent("download_canceled", null);
                    return;
                } else {
                    this.screen.onEvent(okCommand, null);
                    return;
                }
        }
    }

    public final void markDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final void tick(int delta) {
        if (popupMode) {
            tickCounter += delta;
            // Each time more than 300 delta units build up, progress rises by one point, capped at
            // 100, so the bar moves even without loader events.
            if (tickCounter > 300) {
                progress++;
                if (progress > 100) {
                    progress = 100;
                }
                tickCounter = 0;
            }
        }
    }

    public final String getUrl() {
        return url;
    }

    public final void open(String url, String method, String body, boolean proxy, boolean lock, Hashtable header, boolean foreground) {
        this.showProgress = foreground;
        this.data = null;
        this.response = null;
        this.url = url;
         this.active = true;
        this.cancelled = false;
        // Each call creates a fresh FetchThread with this popup as listener; with data and
        // response reset above, getData() and getResponse() return null until the new download
        // reports.
        this.loader = new FetchThread(this);
        String endpoint = url;
        // With useBaseUrl at its initial true, the URL is taken as a path and AppConfig.baseUrl is
        // prefixed.
        if (useBaseUrl) {
            endpoint = AppConfig.baseUrl + url;
        }
        System.out.println("Loading popup URL:" + endpoint);
        // The loader gets the endpoint, method and header, and keepAlive follows active, which was
        // just set true.
        this.loader.setRequest(endpoint, method, header);
        loader.keepAlive = this.active;
        loader.start();
    }

    public final void setMessage(String text) {
        this.message = text;
    }

    public final String getMessage() {
        return message;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }


}
