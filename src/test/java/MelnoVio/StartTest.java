package MelnoVio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    // Host.start() waits for the splash screen, then for the menu
    @Test
    public void showsTheSplashThenTheMenu() throws Exception {
        Host.start();
        // start() runs the MIDlet once per JVM, so this holds only when no earlier test has left
        // another screen current.
        assertTrue(Host.current() instanceof MenuScreen);
    }
}
