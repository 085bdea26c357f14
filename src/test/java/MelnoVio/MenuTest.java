/*
 * Drives MenuScreen and the views it switches to (help, disclaimer and the game) through key codes
 * and taps, checking which view currentView holds. Before each test the menu is shown again and
 * currentView is set back to the main view, since the shared midlet keeps whatever view the
 * previous test left.
 */
package MelnoVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    private MenuScreen menu;

    @Before
    public void showMenu() throws Exception {
        Host.start().StartMenuScreen();
        Host.until(() -> Host.current() instanceof MenuScreen);
        menu = (MenuScreen) Host.current();
        menu.currentView = menu.mainView;
    }

    private void tap(int item) {
        // Taps go to y = 200 + (2 * item - 4) * h + 1, with h the large bold font height. With h =
        // 20, item 0 is tapped at 121, item 1 at 161 and item 2 at 201.
        int height = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight();
        menu.pointerPressed(120, 200 + (2 * item - 4) * height + 1);
    }

    private void paint() {
        menu.paint(Image.createImage(240, 400).getGraphics());
    }

    @Test
    public void keysAndTapsChooseTheItems() throws Exception {
        tap(1);
        assertTrue(menu.currentView instanceof HelpScreen);
        // -7 returns to the main view, and -2 then -5 open the disclaimer. After going back, -1
        // twice reaches item 0, which starts the game.
        menu.keyPressed(-7);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertTrue(menu.currentView instanceof DisclaimerScreen);
        menu.keyPressed(-7);
        menu.keyPressed(-1);
        menu.keyPressed(-1);
        menu.keyPressed(-5);
        Host.until(() -> Host.current() instanceof GameCanvas);
    }

    @Test
    public void helpOpensTheBannerAndGoesBack() throws Exception {
        tap(1);
        // The help view is painted once. Then -5 opens the banner link, and a tap at the bottom
        // right corner returns to the main view.
        paint();
        menu.keyPressed(-5);
        Host.opened(MenuScreen.topAdUrl);
        menu.pointerPressed(235, 395);
        assertSame(menu.mainView, menu.currentView);
    }

    @Test
    public void helpTallerThanTheScreenScrollsOffAndStartsAgain() throws Exception {
        HelpScreen help = new HelpScreen(menu);
        // A screen height of 160 makes the help text taller than the screen. Over 200 paints, the
        // offset must rise above 0 and later come back to 0.
        help.screenHeight = 160;
        boolean scrolled = false, again = false;
        for (int i = 0; i < 200; i++) {
            help.paint(Image.createImage(240, 400).getGraphics());
            int offset = ((Integer) Host.get(help, "scrollOffset")).intValue();
            again |= scrolled && offset == 0;
            scrolled |= offset > 0;
        }
        assertTrue(again);
    }

    @Test
    public void disclaimerOpensTheBannerAndGoesBack() throws Exception {
        tap(2);
        paint();
        menu.pointerPressed(100, 20);
        Host.opened(MenuScreen.topAdUrl);
        menu.keyPressed(-7);
        assertSame(menu.mainView, menu.currentView);
    }

    @Test
    public void aNewGameShowsTheTutorialUntilFireThenReady() throws Exception {
        tap(0);
        Host.until(() -> Host.current() instanceof GameCanvas);
        assertTrue(((Boolean) Host.get(GameCanvas.class, "tutorialVisible")).booleanValue());
        ((GameCanvas) Host.current()).keyPressed(-5);
        // After -5, the ready notice shows first, and play starts once it is gone.
        assertTrue(GameCanvas.readyVisible);
        Host.until(() -> GameCanvas.isPlaying && !GameCanvas.readyVisible);
    }

    @Test
    public void wrapTextKeepsToTheWidthAndBreaksAtExclamationMarks() {
        Font font = Font.getDefaultFont();
        String text = "one two three four five six seven eight nine ten eleven twelve";
        // At width 80, every line must fit and there must be more than two lines. Joining the
        // lines with single spaces must give back the text, so no word is lost or split. With
        // width 1000 only the exclamation mark breaks the line, and the mark and the space before
        // it are dropped.
        String[] lines = DisclaimerScreen.wrapText(text, font, 80);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 80);
            joined.append(i == 0 ? "" : " ").append(lines[i]);
        }
        assertTrue(lines.length > 2);
        assertTrue(text.equals(joined.toString()));
        assertArrayEquals(new String[] { "ab", "cd ef gh ij" }, DisclaimerScreen.wrapText("ab !cd ef gh ij", font, 1000));
    }
}
