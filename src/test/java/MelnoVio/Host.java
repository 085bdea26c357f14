package MelnoVio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import org.junit.Assert;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Starts the MIDlet once in MicroEmulator, in this JVM, and drives it as a player does. */
final class Host {

    static ApplicationMidlet midlet;
    static Displayable firstScreen;
    static final Vector urls = new Vector();

    static synchronized ApplicationMidlet start() throws Exception {
        if (midlet == null) {
            Message.addListener((level, title, text, error) -> urls.addElement(text));
            Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad",
                "ApplicationMidlet.jad", "--resizableDevice", "240", "400", "MelnoVio.ApplicationMidlet" });
            midlet = ApplicationMidlet.Jigsaw;
            until(() -> current() != null);
            firstScreen = current();
            until(() -> current() instanceof MenuScreen);
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        Assert.assertTrue("waited 5s", condition.getAsBoolean());
    }

    // Waits for the platformRequest of this URL
    static void opened(String url) throws InterruptedException {
        until(() -> urls.contains("MIDlet requests that the device handle the following URL: " + url));
        urls.removeAllElements();
    }

    static Object get(Object owner, String name) throws Exception {
        Field f = (owner instanceof Class ? (Class) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    // Presses the soft key that carries this command label on the current screen
    static void command(String label) throws Exception {
        Displayable d = current();
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().trim().equals(label)) {
                m = Displayable.class.getDeclaredMethod("getCommandListener");
                m.setAccessible(true);
                ((CommandListener) m.invoke(d)).commandAction(c, d);
                return;
            }
        }
        Assert.fail("no command " + label + " on " + d);
    }

    // Selects a button item of a form
    static void select(Item item) throws Exception {
        Field f = Item.class.getDeclaredField("commandListener");
        f.setAccessible(true);
        Field c = Item.class.getDeclaredField("defaultCommand");
        c.setAccessible(true);
        ((ItemCommandListener) f.get(item)).commandAction((Command) c.get(item), item);
    }
}
