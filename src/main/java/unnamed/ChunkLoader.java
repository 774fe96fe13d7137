/*
 * Downloads one HTTP resource on its own thread and hands it to a MusicPlayer listener in pieces
 * through onEvent. Call setUrl, then start. run reports the content length, reads into a fixed
 * buffer, collects the bytes into a chunk and reports a percentage after each read. When a chunk
 * goes out with EVENT_LOADED, the thread blocks until another thread calls resumeDownload or
 * cancel. After the last byte it sends the remainder, 100 percent and EVENT_FINISH. A cancel seen
 * at any of its checks ends run without further events.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.test.ConfigManager;
import com.test.MusicPlayer;

public final class ChunkLoader extends Thread {
    public static String EVENT_LOADED = "chunk_loaded";
    public static String EVENT_FINISH = "chunk_finish";
    public static String EVENT_PERCENT = "chunk_percent";
    public static String EVENT_HALT_DONE = "chunk_halt_done";
    public static String EVENT_FILE_SIZE = "chunk_file_size";
    public static String EVENT_ERROR = "chunk_error";
    /**
     * These are the read size per call, the chunk size at which a handover is considered, the
     * free-memory floor in bytes and the chunk cap used in normal-memory mode; the static block
     * below may raise the first two.
     */
    private static int bufferSize = 2048;
    private static int smallChunkSize = 50200;
    private static int freeMemoryThreshold = 500000;
    private static boolean lowMemory = false;
    private static int largeChunkSize = 150000;
    HttpConnection connection;
    InputStream inputStream;
    private MusicPlayer listener;
    private byte[] buffer = new byte[bufferSize];
    /**
     * Written by resumeDownload and cancel from other threads while run polls them, hence
     * volatile.
     */
    private volatile boolean resumed = false;
    public boolean started = false;
    private volatile boolean cancelled = false;
    private long waitTime = 0;
    private String url;
    /**
     * Consulted only in low-memory mode: while it is false, a full chunk keeps buffering.
     */
    public boolean chunkPending = false;
    public boolean canResume = true;
    public boolean paused = false;

    public ChunkLoader(MusicPlayer listener) {
        this.listener = listener;
    }

    static {
        // Total heap in KB decides the mode once per class load: a 900 KB heap is under 1000, so
        // lowMemory turns on, smallChunkSize becomes 150000 and bufferSize doubles to 4096 before
        // any instance allocates its buffer.
        long total = Runtime.getRuntime().totalMemory() / 1024;
        if (total < 1000) {
            lowMemory = true;
            smallChunkSize = 150000;
            bufferSize = bufferSize << 1;
        }
        System.out.println("[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[[BIG MEME                   " + lowMemory);
    }

    public final void run() {
        System.out.println("lllllllllllllllllllllllllllllllll");
        ChunkLoader thisloader = this;
        try {
            // A null url throws here, and the catch below turns it into EVENT_ERROR.
            thisloader.url = encodeUrl(thisloader.url);
            thisloader.connection = (HttpConnection) Connector.open(thisloader.url);
            thisloader.connection.setRequestProperty("Accept-Encoding", "gzip");
            thisloader.connection.setRequestMethod("GET");


            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            thisloader.inputStream = thisloader.connection.openInputStream();
            // HttpConnection reports -1 when the length is unknown; the read loop is then skipped
            // and the final EVENT_LOADED carries an empty array.
            int contentLength = (int) thisloader.connection.getLength();
            System.out.println("Content lenght: " + contentLength);
            int total = 0;
            int readed = thisloader.buffer.length;
            int chunkSize = 0;
            thisloader.listener.onEvent(ChunkLoader.EVENT_FILE_SIZE, new Object[]{
                    new Integer(contentLength)});
            if (contentLength > 0) {
                while (total < contentLength) {
                    System.out.println("lai loi hai pppppppppppppppppppppp");
                    Thread.yield();

                    if (thisloader.cancelled)
                        return;

                    // Keeps the last read from asking past contentLength: with 5000 bytes and a
                    // 2048 buffer, after two full reads total is 4096, remain is 1144 and readed
                    // drops to 904.
                    int remain = (total + readed) - contentLength;

                    if (remain > 0)
                        readed -= remain;
                    int read = 0;
                    if ((read = thisloader.inputStream.read(
                            thisloader.buffer, 0, readed)) >= 0) {
                        // A global byte counter shared through ConfigManager, increased by every
                        // successful read.
                        ConfigManager.instance.bytesRead += read;
                        total += read;
                        chunkSize += read;
                        bos.write(thisloader.buffer, 0, read);
                        // Integer percent of the whole file; for example, 25100 of 50200 bytes
                        // gives 50.
                        int p = total * 100 / contentLength;
                        thisloader.listener.onEvent(ChunkLoader.EVENT_PERCENT,
                                new Object[]{new Integer(p)});
                        if (chunkSize >= smallChunkSize) {
                            boolean keepBuffering;
                            // With listener.loading set, every chunk past smallChunkSize is handed
                            // over. Low-memory mode hands over only while chunkPending is set.
                            // Otherwise buffering continues until the chunk exceeds largeChunkSize
                            // or free memory falls to the threshold.
                            if (!thisloader.listener.loading) {
                                if (lowMemory)
                                    keepBuffering = !thisloader.chunkPending;
                                else
                                    keepBuffering = chunkSize <= largeChunkSize
                                            && Runtime.getRuntime().freeMemory() > freeMemoryThreshold;
                            } else
                                keepBuffering = false;

                            if (!keepBuffering) {
                                System.out.println("#############################");
                                // A fresh stream starts the next chunk; toByteArray returned a
                                // copy, so the array handed over does not change afterwards.
                                chunkSize = 0;
                                bos.close();

                                byte[] b = bos.toByteArray();
                                bos = new ByteArrayOutputStream();
                                // A cancel during the chunk build ends the thread without
                                // delivering it or any later event.
                                if (thisloader.cancelled)
                                    return;
                                thisloader.listener.onEvent(ChunkLoader.EVENT_LOADED, new Object[]{b});

                                // Cleared after the handover, so only a resumeDownload call made
                                // after this point ends the wait below; the loop polls every 100
                                // ms and also leaves on cancel.
                                thisloader.resumed = false;

                                while (!thisloader.resumed && !thisloader.cancelled) {
                                    if (thisloader.waitTime > 2000)
                                        thisloader.waitTime = 0;
                                    thisloader.waitTime += 200;
                                    System.out.println("------ Wait for resume download "
                                            + thisloader.resumed + " ");
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception e) {
                                    }
                                }

                                System.out
                                        .println("-------- Chunk loader continue get data");
                            }
                        }
                    } else
                        throw new EOFException();

                }
            }
            if (thisloader.cancelled) {
                return;
            }


            try {
                bos.close();
            } catch (Exception e) {

            }
            byte b[] = bos.toByteArray();

            // Final order: the remaining bytes, then 100 percent, then finish. An exception, such as
            // a stream that ends early, skips all three and sends EVENT_ERROR unless cancelled.
            thisloader.listener.onEvent(ChunkLoader.EVENT_LOADED, new Object[]{b});
            thisloader.listener.onEvent(ChunkLoader.EVENT_PERCENT, new Object[]{new Integer(
                    100)});
            thisloader.listener.onEvent(ChunkLoader.EVENT_FINISH, null);
        } catch (Exception e) {

            e.printStackTrace();
            if (!thisloader.cancelled)
                thisloader.listener.onEvent(ChunkLoader.EVENT_ERROR, null);
        }
    }

    /**
     * Wraps this loader in a LoaderTask and calls its run on the caller's thread instead of
     * starting a new one.
     */
    public final void runSynchronously() {
        LoaderTask load = new LoaderTask(this);
        load.run();
    }

    public final void resumeDownload() {
        resumed = true;
    }

    /**
     * Only spaces are escaped: my song.mp3 becomes my%20song.mp3, and every other character is
     * copied unchanged.
     */
    private static String encodeUrl(String url) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < url.length(); i++) {
            if (url.charAt(i) == ' ') {
                buff.append("%20");
            } else {
                buff.append(url.charAt(i));
            }
        }
        return buff.toString();
    }

    public final void cancel() {
        cancelled = true;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
