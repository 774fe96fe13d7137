/*
 * Receives the command events of a screen it is registered with.
 */
package unnamed;

public interface CommandListener
{

    public abstract void onCommand(Event event);
}
