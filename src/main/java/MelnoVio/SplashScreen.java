/*
 * A splash canvas that paints the background and the title, then, once made active, waits two
 * seconds on its own thread and asks the midlet for the main menu.
 */
package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The first screen: shown for a moment at start, then it hands over to the main menu.
 */
final class SplashScreen extends Canvas implements Runnable {

    private ApplicationMidlet midlet;

    SplashScreen(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    /**
     * Only true does anything, and each such call starts its own waiting thread.
     */
    final void setActive(boolean active) {
        if (active) {
            new Thread(this).start();
        }
    }

    public final void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        midlet.StartMenuScreen();
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (GameCanvas.menuBackground != null) {
            g.drawImage(GameCanvas.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(255, 255, 255);
        g.drawString("2048", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
    }
}
