package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Puts the rate-me prompt on the display over the current screen, and goes back to that screen.
 */
public final class RateMeManager {

    private Display display;
    private Displayable previous;

    public RateMeManager(MIDlet midlet) {
        display = Display.getDisplay(midlet);
    }

    public void show(Displayable prompt) {
        previous = display.getCurrent();
        display.setCurrent(prompt);
    }

    public void dismiss() {
        if (previous != null) {
            display.setCurrent(previous);
        }
    }
}
