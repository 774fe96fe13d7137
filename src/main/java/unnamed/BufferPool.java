/*
 * Creates three Text buffers once for the shared instance and hands them out in rotation, so each
 * buffer is reused on every third call.
 */
package unnamed;

public final class BufferPool
{

    private Text buffers[];
    private int current;
    public static BufferPool instance = new BufferPool();

    private BufferPool()
    {
        buffers = new Text[3];
        current = 0;
        for(int i = 0; i < 3; i++)
        {
            Text text = new Text(null, "");
            buffers[i] = text;
        }

    }

    public final Text nextBuffer()
    {
        // The index is advanced before it is read, so the first call returns buffers[1], then
        // buffers[2], then buffers[0].
        current++;
        if(current >= 3)
            current = 0;
        return buffers[current];
    }

}
