package unnamed;

import dalnerel.controller.AppController;
import unnamed.Screen;

public final class CommandItem extends Element
{

    private String label;
    public com.test.Action command;
    private int index;
    public boolean useLegacyRequest;
    public QueryParams params;
    private static Insets padding = new Insets(2, 3, 2, 3);
    private static Insets margin = new Insets(5, 3, 5, 3);
    private TextLayout textLayout;
    private int contentHeight;

    public CommandItem(String s)
    {
        useLegacyRequest = true;
        index = 0;
        textLayout = Screen.getButtonTextLayout();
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
        int j = y + 6;
        int k = Theme.dialogIcon.getWidth();
        int l = Theme.dialogIcon.getHeight();
        if(flag || focused)
        {
            graphicshelper.setColor(0xffab00);
            Screen.drawFrame(graphicshelper, Screen.screenWidth / 2 - k / 2 - 2, j, k + 4, l + 4);
        }
        graphicshelper.drawImage(Theme.dialogIcon, Screen.screenWidth / 2, i + (padding.top << 1), 17);
        graphicshelper.setColor(0);
        textLayout.drawTextAligned(graphicshelper, label, Screen.screenWidth / 2, i + (padding.top << 1), 17);
    }

    public final boolean handleKey(int i)
    {
        if(i == -16)
        {
            if(command.type.equals("aURL"))
            {
                String s = "";
                FormParser formparser = AppController.instance.getScreenManager().getFormParser();
                if(params != null)
                    s = params.toQueryString();
                if(useLegacyRequest)
                {
                    formparser.text = (new StringBuffer()).append(command.target).append(s).toString();
                    formparser.loadPage((new StringBuffer()).append(formparser.text).append(com.test.RequestContext.instance.buildQuery()).toString(), "GET", null, false, "load_catalog");
                } else
                {
                    com.test.FormScreen formscreen = new com.test.FormScreen();
                    formscreen.setTitle(formparser.getTitle());
                    formscreen.setParser(formparser);
                    formscreen.url = (new StringBuffer()).append(command.target).append(s).toString();
                    AppController.instance.getScreenManager().showScreen(formscreen);
                }
            } else
            if(command.type.equals("aSMS"))
                command.execute();
            return true;
        } else
        {
            return false;
        }
    }

    public final void computeLayout()
    {
        contentHeight = 4 * padding.top + textLayout.getLineHeight();
        height = contentHeight + margin.top + margin.bottom;
        int i = 4 * padding.left + textLayout.measureWidth(label);
        if(width < i)
            width = i;
    }
}
