/*
 * Holds purchase state for one named record store. The in-memory purchaseCounts table maps product
 * ids to Integer counts and is filled by RecordLoadThread and updated by RecordSaveThread. Those
 * threads reach the private fields through the static package-level accessors. items is a separate
 * catalogue of ProductEntry objects keyed by their productId. recordStore is only the handle most
 * recently opened by a helper, and each helper closes it before returning.
 */
package MelnoVio;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreManager {
   private RecordStore recordStore;
   private String storeName;
   private Hashtable purchaseCounts;
   /**
    * Catalogue of known products; adding an entry with an existing productId replaces the old one.
    */
   private Hashtable items;

   public RecordStoreManager(String storeName) {
      this.recordStore = null;
      this.purchaseCounts = new Hashtable();
      this.storeName = storeName;
      this.items = new Hashtable();
   }

   public final void addItem(ProductEntry item) {
      this.items.put(item.productId, item);
   }

   public final ProductEntry getItem(String productId) {
      return (ProductEntry)this.items.get(productId);
   }

   /**
    * True only for a stored count above zero, so a missing id or a count of 0 or below reads as
    * not purchased.
    */
   public final boolean isPurchased(String productId) {
      Integer count = (Integer)this.purchaseCounts.get(productId);
      boolean purchased = false;
      if(count != null && count.intValue() > 0) {
         purchased = true;
      }

      return purchased;
   }

   /**
    * Returns 0 for an unknown id, so callers cannot tell "never stored" from "stored as 0".
    */
   public final int getPurchaseCount(String productId) {
      int result = 0;
      Integer count;
      if((count = (Integer)this.purchaseCounts.get(productId)) != null) {
         result = count.intValue();
      }

      return result;
   }

   /**
    * Assigns the handle and returns it, so callers can open and store in one expression.
    */
   static RecordStore setRecordStore(RecordStoreManager mgr, RecordStore store) {
      return mgr.recordStore = store;
   }

   static String getStoreName(RecordStoreManager mgr) {
      return mgr.storeName;
   }

   static RecordStore getRecordStore(RecordStoreManager mgr) {
      return mgr.recordStore;
   }

   static Hashtable getPurchaseCounts(RecordStoreManager mgr) {
      return mgr.purchaseCounts;
   }

   // Deletes every stored record whose product id matches the given one
   static void removeRecords(RecordStoreManager mgr, String productId) throws RecordStoreException {
      // Opens with create set to true, so calling this before any save creates an empty store and
      // deletes nothing.
      mgr.recordStore = RecordStore.openRecordStore(mgr.storeName, true);
      RecordEnumeration enumeration = mgr.recordStore.enumerateRecords(null, null, false);

      while(enumeration.hasNextElement()) {
         int recordId = enumeration.nextRecordId();
         String raw = new String(mgr.recordStore.getRecord(recordId));
         // Parsing matches RecordLoadThread: a bare id counts, and "id;" with nothing after gives
         // null, so such records are never deleted.
         String recordProductId = null;
         int sep = raw.indexOf(";");
         if(sep == -1) {
            recordProductId = raw;
         } else if(raw.length() > sep + 1) {
            recordProductId = raw.substring(0, sep);
         }

         if(recordProductId != null && recordProductId.equals(productId)) {
            mgr.recordStore.deleteRecord(recordId);
         }
      }

      mgr.recordStore.closeRecordStore();
   }
}
