/*
 * Background thread that saves one product count both in memory and as a "key;value" record in the
 * manager's store, then runs the optional onSaved callback.
 */
package MelnoVio;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordSaveThread extends Thread {
   private final RecordStoreManager store;
   private final String key;
   private final int value;
   private final Runnable onSaved;

   RecordSaveThread(RecordStoreManager store, String key, int value, Runnable onSaved) {
      this.store = store;
      this.key = key;
      this.value = value;
      this.onSaved = onSaved;
   }

   public final void run() {
      // Old records for a key already counted above zero are deleted first, so the store keeps one
      // record for that key; a delete failure is printed and the write still goes ahead.
      if(this.store.isPurchased(this.key)) {
         try {
            RecordStoreManager.removeRecords(this.store, this.key);
         } catch (RecordStoreException e) {
            e.printStackTrace();
         }
      }

      Integer countObj = new Integer(this.value);
      RecordStoreManager.getPurchaseCounts(this.store).put(this.key, countObj);
      // Integer string form is used, so key "gold" with value 2 is stored as "gold;2", the format
      // RecordLoadThread parses.
      String raw = this.key + ";" + countObj;

      try {
         RecordStoreManager.setRecordStore(this.store, RecordStore.openRecordStore(RecordStoreManager.getStoreName(this.store), true));
         byte[] writeBytes = raw.getBytes();
         RecordStoreManager.getRecordStore(this.store).addRecord(writeBytes, 0, writeBytes.length);
         RecordStoreManager.getRecordStore(this.store).closeRecordStore();
      } catch (RecordStoreException e) {
         e.printStackTrace();
      }

      // onSaved runs even if the store write failed, because the in-memory map was already
      // updated.
      if(this.onSaved != null) {
         this.onSaved.run();
      }

   }
}
