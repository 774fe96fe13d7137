package unnamed;

/**
 * Holds an array of item groups together with a selected index, a title and an enabled flag.
 */
public final class ServiceBundle {

    public ItemGroup[] items = null;

    public int selectedIndex = -1;

    public boolean enabled = true;

    public String title;

}
