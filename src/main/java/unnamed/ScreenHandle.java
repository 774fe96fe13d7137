package unnamed;

public final class ScreenHandle
{

    private ScreenDelegate delegate;

    public ScreenHandle()
    {
    }

    public ScreenHandle(ScreenDelegate screendelegate)
    {
        delegate = screendelegate;
    }

    public final void onStart()
    {
        delegate.onStart();
    }

    public final void onStop()
    {
        delegate.onStop();
    }

    public final boolean supportsKey(int i)
    {
        return delegate.supportsKey(i);
    }

    public final boolean isKeyActive(int i)
    {
        return delegate.isKeyActive(i);
    }

    public final void render(GraphicsHelper graphicshelper)
    {
        delegate.render(graphicshelper);
    }
}
