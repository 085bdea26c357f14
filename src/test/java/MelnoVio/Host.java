/*
 * Boots the MIDlet once per JVM in MicroEmulator's headless mode, with in-memory record stores and
 * a resizable 240x400 device, and keeps it in a static field for all tests. The helpers act as a
 * player would, through key and pointer events and command actions, and reach private fields and
 * methods by reflection. Polling with until is needed because the game answers on its own threads.
 * URLs the MIDlet asks the device to open reach the tests as text through the emulator's message
 * listener.
 */
package MelnoVio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import org.junit.Assert;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Starts the MIDlet once in MicroEmulator, in this JVM, and drives it as a player does. */
final class Host {

    static ApplicationMidlet midlet;
    static final Vector urls = new Vector();

    /**
     * Because the method is synchronized and checks for null, only the first call boots the
     * emulator. Later calls return the same midlet at once.
     */
    static synchronized ApplicationMidlet start() throws Exception {
        if (midlet == null) {
            // The text of every emulator message is collected; opened searches these texts for the
            // platformRequest line.
            Message.addListener((level, title, text, error) -> urls.addElement(text));
            Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad",
                "ApplicationMidlet.jad", "--resizableDevice", "240", "400", "MelnoVio.ApplicationMidlet" });
            midlet = ApplicationMidlet.Jigsaw;
            until(() -> current() instanceof SplashScreen);
            until(() -> current() instanceof MenuScreen);
        }
        return midlet;
    }

    // A new game, past its tutorial and ready
    static GameCanvas play() throws Exception {
        start().showGame();
        GameCanvas game = midlet.gameScreen;
        // -5 dismisses the tutorial, and the game is ready once isPlaying turns true.
        game.keyPressed(-5);
        until(() -> GameCanvas.isPlaying);
        return game;
    }

    static int[][] tiles(GameCanvas game) throws Exception {
        return (int[][]) get(game.board, "tiles");
    }

    // Lays out the board, row by row
    static int[][] lay(GameCanvas game, int... cells) throws Exception {
        int[][] tiles = tiles(game);
        for (int i = 0; i < 16; i++) {
            tiles[i / 4][i % 4] = cells[i];
        }
        return tiles;
    }

    // A key held until the tiles have moved, then released
    static void move(GameCanvas game, int key) throws Exception {
        game.keyPressed(key);
        // Waits until the board has moved at least once, then holds the key 50 ms longer before
        // releasing it.
        until(() -> game.board.moveCount > 0);
        Thread.sleep(50);
        game.keyReleased(key);
    }

    // Fills the board and ends the move: game over
    static void fill(GameCanvas game) throws Exception {
        lay(game, 2, 4, 8, 16, 32, 64, 128, 256, 2, 4, 8, 16, 32, 64, 128, 256);
        // The layout has no equal neighbours. Setting moveCount to 1 and then releasing the key
        // makes the game finish a move on a board with no merge left.
        game.board.moveCount = 1;
        game.keyReleased(javax.microedition.lcdui.Canvas.KEY_NUM4);
    }

    // The store form, once its products are in and no rebuild is pending
    static Form shop(GameCanvas game) throws Exception {
        game.keyPressed(-6);
        // The form counts as ready once its two product items are in and renderPending is false,
        // so no rebuild will replace them.
        until(() -> current() instanceof Form && ((Form) current()).size() == 2);
        until(() -> {
            try {
                return !((Boolean) get(midlet, "renderPending")).booleanValue();
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so reflection failures are
                // wrapped.
                throw new RuntimeException(e);
            }
        });
        return (Form) current();
    }

    static int credits(GameCanvas game) throws Exception {
        return ((Integer) get(game, "credits")).intValue();
    }

    static void delete(String store) {
        try {
            // Any failure, such as the store not existing, is ignored, so a test can always start
            // with no store.
            javax.microedition.rms.RecordStore.deleteRecordStore(store);
        } catch (Exception e) {
        }
    }

    static int count(int[][] tiles) {
        int n = 0;
        for (int i = 0; i < 16; i++) {
            n += tiles[i / 4][i % 4] == 0 ? 0 : 1;
        }
        return n;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms up to 500 times, about 5 seconds, then checks once more. A condition
        // that turns true on that last check still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        Assert.assertTrue("waited 5s", condition.getAsBoolean());
    }

    // Waits for the platformRequest of this URL
    static void opened(String url) throws InterruptedException {
        // This is the text the emulator shows for a platformRequest. The list is cleared
        // afterwards, so the next call needs a new request.
        until(() -> urls.contains("MIDlet requests that the device handle the following URL: " + url));
        urls.removeAllElements();
    }

    // A field of an object, or a static one of a class
    private static Field field(Object owner, String name) throws Exception {
        // A Class owner selects one of its static fields; any other owner selects a field of its
        // runtime class. getDeclaredField finds only fields declared on that exact class, not
        // inherited ones.
        Field f = (owner instanceof Class ? (Class) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(Object owner, String name) throws Exception {
        // Field.get ignores the owner argument for static fields, so passing the Class works.
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    // Presses the soft key of the one command with this label on the current screen
    static void command(String label) throws Exception {
        Displayable d = current();
        // getCommands and getCommandListener are not public on Displayable, so they are reached by
        // reflection. Labels are trimmed before comparing, and a second match fails the test. With
        // no match, null is passed as the command.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        Command command = null;
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().trim().equals(label)) {
                Assert.assertNull("one " + label + " command", command);
                command = c;
            }
        }
        m = Displayable.class.getDeclaredMethod("getCommandListener");
        m.setAccessible(true);
        ((CommandListener) m.invoke(d)).commandAction(command, d);
    }

    // Selects a button item of a form
    static void select(Item item) throws Exception {
        // The item's listener is called with its default command, as selecting the button on a
        // device would do.
        Field f = Item.class.getDeclaredField("commandListener");
        f.setAccessible(true);
        Field c = Item.class.getDeclaredField("defaultCommand");
        c.setAccessible(true);
        ((ItemCommandListener) f.get(item)).commandAction((Command) c.get(item), item);
    }
}
