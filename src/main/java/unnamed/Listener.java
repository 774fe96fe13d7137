package unnamed;

public interface Listener
{

    public abstract void handle(Event event);
}
