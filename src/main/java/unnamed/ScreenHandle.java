/*
 * Forwards focus, key and paint calls to a ScrollableList, mapping handleKeyDown to handleKeyPress
 * and handleKey to handleRepeatKey.
 */
package unnamed;

public final class ScreenHandle
{

    private ScrollableList delegate;

    /**
     * Leaves delegate null, so every method of a handle built this way throws
     * NullPointerException.
     */
    public ScreenHandle()
    {
    }

    public ScreenHandle(ScrollableList list)
    {
        delegate = list;
    }

    public final void focus()
    {
        delegate.focus();
    }

    public final void blur()
    {
        delegate.blur();
    }

    public final boolean handleKeyDown(int keyCode)
    {
        return delegate.handleKeyPress(keyCode);
    }

    public final boolean handleKey(int keyCode)
    {
        return delegate.handleRepeatKey(keyCode);
    }

    public final void paint(GraphicsHelper g)
    {
        delegate.paint(g);
    }
}
