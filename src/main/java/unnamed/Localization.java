/*
 * Loads key=value text pairs into a table when getInstance is called, reading the locale's file or
 * else the English one, and getString then looks keys up.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The game's texts, read from the resource /res/lang/LOCALE.txt (key=value lines),
 * or from /res/lang/en.txt where the locale has none.
 */
public final class Localization {

    private Hashtable strings = new Hashtable();

    // A null locale stands for the device's own
    public static Localization getInstance(String locale) {
        if (locale == null) {
            locale = System.getProperty("microedition.locale");
        }
        InputStream in = Localization.class.getResourceAsStream("/res/lang/" + locale + ".txt");
        if (in == null) {
            in = Localization.class.getResourceAsStream("/res/lang/en.txt");
        }
        Localization localization = new Localization();
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            // It reads one char at a time, ends a line at '\n' and drops '\r', so LF and CRLF
            // files both work, and the last line is kept at end of stream even without a newline.
            do {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    localization.addLine(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return localization;
    }

    private void addLine(String line) {
        int separator = line.indexOf('=');
        // The line is split at the first '=', so values may contain '='. Lines with no '=' or
        // starting with one are skipped, and a repeated key keeps its last value.
        if (separator > 0) {
            strings.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
        }
    }

    /**
     * Returns null for an unknown key.
     */
    public String getString(String key) {
        return (String) strings.get(key);
    }
}
