package MelnoVio;

final class ProductLookupThread extends Thread {
   private final ApplicationMidlet midlet;
   private final String name;

   ProductLookupThread(ApplicationMidlet midlet, String name) {
      this.midlet = midlet;
      this.name = name;
   }

   public final void run() {
      try {
         ApplicationMidlet.getPaymentSupport(this.midlet).lookupProduct(this.name);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
