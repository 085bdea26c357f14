/*
 * Checks RecordStoreManager against a store of its own. Saving one product twice must leave one
 * record, and loading must give the later count of 4 and run its callback. A record added straight
 * to the store must also count as purchased, and removeRecords must delete it.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RecordsTest {

    /**
     * The store is opened afresh for each count, so the number comes from what is stored, not from
     * a manager held in memory.
     */
    private static int records() throws Exception {
        RecordStore store = RecordStore.openRecordStore("RecordsTest", true);
        int n = store.getNumRecords();
        store.closeRecordStore();
        return n;
    }

    @Test
    public void purchasesAreSavedOnceEachAndLoadBack() throws Exception {
        Host.start();
        RecordStoreManager saved = new RecordStoreManager("RecordsTest");
        new RecordSaveThread(saved, "a", 3, null).run();
        new RecordSaveThread(saved, "a", 4, null).run();
        RecordStore store = RecordStore.openRecordStore("RecordsTest", true);
        // "b" is written straight to the store, not through RecordSaveThread.
        store.addRecord("b".getBytes(), 0, 1);
        store.closeRecordStore();
        // Two records: "a", saved twice, and "b".
        assertEquals(2, records());
        RecordStoreManager loaded = new RecordStoreManager("RecordsTest");
        boolean[] done = { false };
        new RecordLoadThread(loaded, () -> done[0] = true).run();
        assertTrue(done[0]);
        assertEquals(4, loaded.getPurchaseCount("a"));
        assertTrue(loaded.isPurchased("b"));
        assertFalse(loaded.isPurchased("c"));
        RecordStoreManager.removeRecords(loaded, "b");
        assertEquals(1, records());
    }
}
