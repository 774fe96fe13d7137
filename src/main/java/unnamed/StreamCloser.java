/*
 * Runs as a thread that closes a connection's output stream and then its input stream, clearing
 * each field after it closes. A failure on one stream is logged and the other is still closed.
 */
package unnamed;

final class StreamCloser extends Thread {
   private final NetworkManager connection;

   StreamCloser(NetworkManager connection) {
      this.connection = connection;
   }

   public final void run() {
      try {
         if(this.connection.outputStream != null) {
            this.connection.outputStream.close();
            this.connection.outputStream = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         if(this.connection.inputStream != null) {
            this.connection.inputStream.close();
            this.connection.inputStream = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
