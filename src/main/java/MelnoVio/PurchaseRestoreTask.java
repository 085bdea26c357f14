/*
 * Runnable that marks the midlet as ready for purchases and replays any pending purchase. It then
 * requests a render with the reason "purchases restored".
 */
package MelnoVio;

final class PurchaseRestoreTask implements Runnable {
   private final ApplicationMidlet midlet;

   PurchaseRestoreTask(ApplicationMidlet midlet) {
      this.midlet = midlet;
   }

   public final void run() {
      // The ready flag is set before the pending purchase is handed to handlePurchase.
      ApplicationMidlet.markPurchaseReady(this.midlet, true);
      if(ApplicationMidlet.getPendingPurchase(this.midlet) != null) {
         this.midlet.handlePurchase(ApplicationMidlet.getPendingPurchase(this.midlet));
      }

      this.midlet.requestRender("purchases restored");
   }
}
