/*
 * Plain holder for a titled group: a Vector of items and a count.
 */
package unnamed;

import java.util.Vector;

public final class ItemGroup
{

    public Vector items;
    public int count;
    public String title;
}
