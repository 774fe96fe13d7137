/*
 * A focusable button element that draws a centred button image with its label under it. On key
 * code -16 it acts on its command. For "aURL" it appends any linked form values to the command
 * URL, then either reloads the current screen or opens a new FormScreen. For "aSMS" it runs the
 * command. layout sets the height from the text line height and insets, and only ever widens the
 * width to fit the label.
 */
package unnamed;

import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;

public final class CommandItem extends Element
{

    private String label;
    public com.test.ScreenAction command;
    private int index;
    public boolean useLegacyRequest;
    /**
     * Set by QueryParams.setPage; when it is non-null, its query string is appended to the command
     * URL.
     */
    public QueryParams params;
    private static Insets padding = new Insets(2, 3, 2, 3);
    private static Insets margin = new Insets(5, 3, 5, 3);
    private TextLayout textLayout;
    private int contentHeight;

    public CommandItem(String s)
    {
        useLegacyRequest = true;
        index = 0;
        textLayout = ScreenCanvas.getHeaderFont();
        focusable = true;
        label = s;
    }

    public final void setRenderer(TextLayout textrenderer)
    {
        textLayout = textrenderer;
    }

    public final void paint(GraphicsHelper graphicshelper, boolean flag)
    {
        int i = y + margin.top;
        // The focus frame starts 6 pixels below y and is 4 pixels wider and taller than the button
        // image, so it overhangs the centred image by 2 pixels on each side.
        int j = y + 6;
        int k = Theme.buttonImage.getWidth();
        int l = Theme.buttonImage.getHeight();
        if(flag || focused)
        {
            graphicshelper.setColor(0xffab00);
            ScreenCanvas.paintFrame(graphicshelper, ScreenCanvas.screenWidth / 2 - k / 2 - 2, j, k + 4, l + 4);
        }
        // Anchor 17 is Graphics.TOP | Graphics.HCENTER, so the image and the label share a
        // horizontally centred top edge.
        graphicshelper.drawImage(Theme.buttonImage, ScreenCanvas.screenWidth / 2, i + (padding.top << 1), 17);
        graphicshelper.setColor(0);
        textLayout.drawTextAligned(graphicshelper, label, ScreenCanvas.screenWidth / 2, i + (padding.top << 1), 17);
    }

    public final boolean handleKey(int i)
    {
        if(i == -16)
        {
            if(command.type.equals("aURL"))
            {
                String s = "";
                Screen formparser = GameLoop.getCurrentScreen();
                if(params != null)
                    s = params.toQueryString();
                if(useLegacyRequest)
                {
                    formparser.pageUrl = (new StringBuffer()).append(command.url).append(s).toString();
                    // pageUrl keeps the URL without the config query, but the page is loaded as a
                    // GET with ConfigManager's query appended.
                    formparser.loadPage((new StringBuffer()).append(formparser.pageUrl).append(com.test.ConfigManager.instance.buildQuery()).toString(), "GET", null, false, "load_catalog");
                } else
                {
                    com.test.FormScreen formscreen = new com.test.FormScreen();
                    formscreen.setTitle(formparser.getTitle());
                    formscreen.setParent(formparser);
                    formscreen.pageUrl = (new StringBuffer()).append(command.url).append(s).toString();
                    GameLoop.instance.getScreenManager().showScreen(formscreen);
                }
            } else
            if(command.type.equals("aSMS"))
                command.perform();
            // Every -16 press is consumed, even when the command type matches neither branch.
            return true;
        } else
        {
            return false;
        }
    }

    public final void layout()
    {
        // The content is one text line plus four padding.top insets, and the height adds the top
        // and bottom margins. The width only grows and never shrinks.
        contentHeight = 4 * padding.top + textLayout.getLineHeight();
        height = contentHeight + margin.top + margin.bottom;
        int i = 4 * padding.left + textLayout.measureWidth(label);
        if(width < i)
            width = i;
    }
}
