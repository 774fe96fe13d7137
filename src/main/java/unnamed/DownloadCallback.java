/*
 * Receives a download's result as a string and bytes, or a failure.
 */
package unnamed;

public interface DownloadCallback
{

    public abstract void onResult(String s, byte abyte0[]);

    public abstract void onError();
}
