package unnamed;

public final class ScreenHandle
{

    private ScrollableList delegate;

    public ScreenHandle()
    {
    }

    public ScreenHandle(ScrollableList screendelegate)
    {
        delegate = screendelegate;
    }

    public final void focus()
    {
        delegate.focus();
    }

    public final void blur()
    {
        delegate.blur();
    }

    public final boolean handleKeyDown(int i)
    {
        return delegate.handleKeyPress(i);
    }

    public final boolean handleKey(int i)
    {
        return delegate.handleRepeatKey(i);
    }

    public final void paint(GraphicsHelper graphicshelper)
    {
        delegate.paint(graphicshelper);
    }
}
