package MelnoVio;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the game's settings: one RecordStore a key, holding the value as its one record.
 */
final class SettingsStore {

    // The stored value, or "" when there is none
    static String read(String key) {
        byte[] value = HelpScreen.readRecord(key);
        return value == null ? "" : new String(value);
    }

    static void write(String key, String value) {
        byte[] data = value.getBytes();
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
