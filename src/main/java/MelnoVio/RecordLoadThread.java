/*
 * Background thread that loads the persisted purchase counts into the manager's map. It opens the
 * store, creating it if missing, and reads every record. It closes the store and then runs the
 * onLoaded callback.
 */
package MelnoVio;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordLoadThread extends Thread {
   private final RecordStoreManager store;
   private final Runnable onLoaded;

   RecordLoadThread(RecordStoreManager store, Runnable onLoaded) {
      this.store = store;
      this.onLoaded = onLoaded;
   }

   public final void run() {
      try {
         RecordStoreManager.setRecordStore(this.store, RecordStore.openRecordStore(RecordStoreManager.getStoreName(this.store), true));
         RecordEnumeration enumeration = RecordStoreManager.getRecordStore(this.store).enumerateRecords(null, null, false);

         while(enumeration.hasNextElement()) {
            // Records are "productId;count" or a bare product id, which counts as 1; "coins;3"
            // maps coins to 3. A later record with the same id overwrites an earlier one.
            String raw = new String(enumeration.nextRecord());
            int sep = raw.indexOf(";");
            if(sep == -1) {
               RecordStoreManager.getPurchaseCounts(this.store).put(raw, new Integer(1));
            } else if(raw.length() > sep + 1) {
               String productId = raw.substring(0, sep);
               Integer count = Integer.valueOf(raw.substring(sep + 1));
               RecordStoreManager.getPurchaseCounts(this.store).put(productId, count);
            }
         }

         RecordStoreManager.getRecordStore(this.store).closeRecordStore();
         this.onLoaded.run();
      } catch (RecordStoreException e) {
         e.printStackTrace();
      }

   }
}
