/*
 * Runnable that waits half a second, then rebuilds the midlet's store and clears its
 * render-pending flag. An interrupt only shortens the wait.
 */
package MelnoVio;

final class StoreRenderTask implements Runnable {
   private final ApplicationMidlet midlet;

   StoreRenderTask(ApplicationMidlet midlet) {
      this.midlet = midlet;
   }

   public final void run() {
      try {
         Thread.sleep(500L);
      } catch (InterruptedException e) {
      }

      ApplicationMidlet.rebuildStore(this.midlet);
      ApplicationMidlet.clearRenderPending(this.midlet, false);
   }
}
