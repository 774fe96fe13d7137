/*
 * An item a menu can list, described only by the label it shows.
 */
package unnamed;

public interface MenuEntry {
   String getLabel();
}
