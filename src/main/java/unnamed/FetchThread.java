/*
 * Runs one network request on its own thread through NetworkManager and keeps the response bytes
 * for getResult; setRequest must be called before start. On an IOException it retries once after
 * resetting the connection. The listener gets status 3 on success and 4 on final failure, and
 * neither is reported once cancel has been called.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public final class FetchThread extends Thread
{

    private String url;
    private String method;
    private Hashtable params;
    private byte result[];
    private PopupListener listener;
    public boolean keepAlive = true;
    private boolean reportProgress;
    /**
     * Volatile so that a cancel made from another thread is seen by run.
     */
    private volatile boolean cancelled;

    public FetchThread(PopupListener popuplistener)
    {
        reportProgress = true;
        listener = popuplistener;
        cancelled = false;
    }

    public final void cancel()
    {
        cancelled = true;
    }

    public final boolean isCancelled()
    {
        return cancelled;
    }

    private void fetch()
        throws IOException
    {
        result = NetworkManager.getInstance().request(url, method, params, keepAlive, listener, reportProgress, this);
        if(listener != null && !cancelled)
            listener.onStatus(3, -1, -1);
    }

    public final void run()
    {
        try
        {
            fetch();
            return;
        }
        catch(IOException ioexception)
        {
            // A failure after cancel is dropped silently, without a retry.
            if(cancelled)
                return;
            ioexception.printStackTrace();
            // retry once after re-establishing the connection
            try
            {
                // A StreamCloser thread is started on the NetworkManager between beforeRetry and
                // afterRetry, and then the request is repeated once.
                NetworkManager.beforeRetry();
                (new StreamCloser(NetworkManager.getInstance())).start();
                NetworkManager.afterRetry();
                fetch();
            }
            catch(Exception exception)
            {
                if(listener != null && !cancelled)
                    listener.onStatus(4, -1, -1);
            }
            return;
        }
        catch(Exception exception1)
        {
            // Failures other than IOException skip the retry and go straight to status 4.
            System.out.println("----ROI VAO DAY-------------------------------");
            System.out.println(url);
            exception1.printStackTrace();
            if(listener != null && !cancelled)
                listener.onStatus(4, -1, -1);
        }
    }

    public final void setRequest(String s, String s1, Hashtable hashtable)
    {
        url = s;
        method = s1;
        params = hashtable;
    }

    public final byte[] getResult()
    {
        return result;
    }

}
