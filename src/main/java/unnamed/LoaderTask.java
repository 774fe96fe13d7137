/*
 * Closes a ChunkLoader's input stream and then its connection, setting each field to null after
 * closing it. Each close has its own try, so a failure on the stream still lets the connection
 * close.
 */
package unnamed;

final class LoaderTask implements Runnable {
    private final ChunkLoader loader;

    LoaderTask(ChunkLoader loader) {
        this.loader = loader;
    }

    public final void run() {
        try {
            if (this.loader.inputStream != null) {
                this.loader.inputStream.close();
                this.loader.inputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.loader.connection != null) {
                this.loader.connection.close();
                this.loader.connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
