package MelnoVio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void showsTheSplashThenTheMenu() throws Exception {
        Host.start();
        assertTrue(Host.firstScreen instanceof SplashScreen);
        assertTrue(Host.current() instanceof MenuScreen);
    }
}
