/*
 * The main menu canvas: currentView decides what is painted and who gets the keys and taps, either
 * the four entries here or the help or disclaimer view. Choosing an entry starts the game or exits
 * through the midlet, or switches currentView.
 */
package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu. While its help or disclaimer view is current, it paints that view
 * and hands it the keys and taps; their own code goes back to the main view.
 */
public final class MenuScreen extends Canvas {

    // The banner ads, shared by every screen that shows them
    public static Image topAdImage, bottomAdImage;
    public static String topAdUrl, bottomAdUrl;

    ApplicationMidlet midlet;
    /**
     * Views are told apart by identity, and any value other than the two sub-screens counts as the
     * main menu.
     */
    Object currentView, mainView;
    private HelpScreen helpScreen;
    private DisclaimerScreen disclaimerScreen;
    private static final String[] items = { "Start Game", "Help", "Disclaimer", "Exit" };
    /**
     * This is the index of the highlighted entry, kept in 0 to 3 because moves wrap modulo the
     * item count.
     */
    private int selected = 0;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    MenuScreen(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        mainView = currentView = this;
        helpScreen = new HelpScreen(this);
        disclaimerScreen = new DisclaimerScreen(this);
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (GameCanvas.menuBackground != null) {
            g.drawImage(GameCanvas.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (topAdImage != null) {
            // The top banner's bottom edge sits at 50 minus topBarOffset and the bottom banner
            // starts at the screen height minus 50 plus the same offset, so a larger offset pushes
            // both toward the edges.
            g.drawImage(topAdImage, 0, 50 - GameCanvas.topBarOffset, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(bottomAdImage, 0, Config.screenHeight - 50 + GameCanvas.topBarOffset, Graphics.LEFT | Graphics.TOP);
        }
        if (currentView == helpScreen) {
            helpScreen.paint(g);
        } else if (currentView == disclaimerScreen) {
            disclaimerScreen.drawText(g);
        } else {
            g.setFont(font);
            for (int i = 0; i < items.length; i++) {
                if (i == selected) {
                    g.setColor(246, 234, 46);
                } else {
                    g.setColor(255, 255, 255);
                }
                g.drawString(items[i], getWidth() / 2, itemY(i), Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    private int itemY(int item) {
        // Entries sit two font heights apart, the first four font heights above the middle: with a
        // height of 320 and a font height of 20, entry 0 is at y 80 and entry 3 at y 200.
        return getHeight() / 2 + (2 * item - items.length) * font.getHeight();
    }

    protected final void keyPressed(int keyCode) {
        if (currentView == helpScreen) {
            helpScreen.handleKey(keyCode);
        } else if (currentView == disclaimerScreen) {
            disclaimerScreen.handleCommand(keyCode);
        } else if (keyCode == -1) {
            // Adding items.length before subtracting keeps the result non-negative, so moving up
            // from entry 0 wraps to entry 3.
            selected = (selected + items.length - 1) % items.length;
        } else if (keyCode == -2) {
            selected = (selected + 1) % items.length;
        } else if (keyCode == -5) {
            choose(selected);
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        if (currentView == helpScreen) {
            helpScreen.handlePointerPressed(x, y);
        } else if (currentView == disclaimerScreen) {
            disclaimerScreen.handleTap(x, y);
        } else {
            for (int i = 0; i < items.length; i++) {
                // A tap hits an entry only within its own one-font-height row, so taps in the gaps
                // between rows choose nothing.
                if (y >= itemY(i) && y < itemY(i) + font.getHeight()) {
                    choose(i);
                }
            }
        }
        repaint();
    }

    private void choose(int item) {
        selected = item;
        switch (item) {
        case 0:
            midlet.showGame();
            break;
        case 1:
            currentView = helpScreen;
            break;
        case 2:
            currentView = disclaimerScreen;
            break;
        // Entry 3, and any other index, exits the application.
        default:
            midlet.exitApp();
        }
    }
}
