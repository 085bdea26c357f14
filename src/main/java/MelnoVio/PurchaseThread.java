/*
 * Thread that runs a blocking purchase of the named product off the caller's thread; any exception
 * is printed and the thread ends.
 */
package MelnoVio;

final class PurchaseThread extends Thread {
   private final ApplicationMidlet midlet;
   private final String name;

   PurchaseThread(ApplicationMidlet midlet, String name) {
      this.midlet = midlet;
      this.name = name;
   }

   public final void run() {
      try {
         ApplicationMidlet.getPaymentSupport(this.midlet).purchaseProduct(this.name);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
