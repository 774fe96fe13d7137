/*
 * Runs as a background thread that downloads a list of image requests one by one and hands each
 * result's bytes to a listener under the request's key. setItems must be called before start. With
 * no items, run returns at once and never calls onLoadFinished. requestStop and forceStop set
 * volatile flags that the loop reads from another thread.
 */
package unnamed;

import java.util.Vector;

public final class ImageLoader extends Thread {
   private LoadListener listener;
   private volatile boolean stopRequested = false;
   private volatile boolean finished = false;
   private Vector items;

   public ImageLoader(LoadListener listener) {
      this.listener = listener;
   }

   public final void setItems(Vector items) {
      this.items = items;
   }

   public final boolean isStopRequested() {
      return this.stopRequested;
   }

   public final void run() {
      if(this.items != null) {
         try {
            for(int i = 0; i < this.items.size(); ++i) {
               // Checked before each download. Returning here still runs the finally block, so
               // onLoadFinished is still called.
               if(this.stopRequested) {
                  this.finished = true;
                  return;
               }

               ImageRequest entry = (ImageRequest)this.items.elementAt(i);
               String key = entry.key;
               String path = entry.url;

               try {
                  System.out.println("loading image " + path);
                  byte[] data = NetworkManager.getInstance().download(path, this.listener, this);
                  // If a stop is requested during the download, its bytes are discarded.
                  if(!this.stopRequested && this.listener != null) {
                     this.listener.addImage(key, data);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

               Thread.yield();
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            this.finished = true;
            this.listener.onLoadFinished();
         }

      }
   }

   public final boolean isFinished() {
      return this.finished;
   }

   public final void requestStop() {
      this.stopRequested = true;
   }

   /**
    * Marks the loader finished at once, without waiting for run to end.
    */
   public final void forceStop() {
      if(!this.finished) {
         System.out.println("------------------------- OOPs forced to stop");
         this.stopRequested = true;
         this.finished = true;
      }

   }
}
