/*
 * Drives a running game as a player would, through key codes, pointer events and painting, with
 * Host supplying the emulator and reflection. Each test starts from Host.play, a fresh game past
 * its tutorial. Score, best score, display flags and banner images are static and carry over, so
 * tests either set their own starting value or restore it in a finally block.
 */
package MelnoVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

    private GameCanvas game;

    @Before
    public void play() throws Exception {
        game = Host.play();
    }

    private int credits() throws Exception {
        return Host.credits(game);
    }

    @Test
    public void keysAndSwipesMoveAndMergeTheTiles() throws Exception {
        // The two 2s at the right of row 0 slide left on KEY_NUM4 and merge into a 4 at row 0,
        // column 0. A count of 2 is that 4 plus one added tile.
        int[][] tiles = Host.lay(game, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        Host.move(game, Canvas.KEY_NUM4);
        assertEquals(4, tiles[0][0]);
        assertEquals(4, GameCanvas.score);
        assertEquals(2, Host.count(tiles));
        Host.lay(game, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A 60-pixel drag to the right at one height is a swipe that takes the lone 2 to row 0,
        // column 3. until is used because the tiles move on the game's own timing.
        game.pointerPressed(60, 200);
        game.pointerDragged(120, 200);
        Host.until(() -> tiles[0][3] == 2);
        game.pointerReleased(120, 200);
        assertEquals(2, Host.count(tiles));
    }

    @Test
    public void undoGivesBackTheBoardForACreditThenOpensTheShop() throws Exception {
        int[][] tiles = Host.lay(game, 2, 0, 0, 4, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2);
        int[][] before = { { 2, 0, 0, 4 }, { 0, 8, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 2 } };
        // At least one credit is set, so the first undo is paid for and the count can drop by one.
        int credits = Math.max(1, credits());
        Host.set(game, "credits", new Integer(credits));
        Host.move(game, Canvas.KEY_NUM6);
        game.keyPressed(Canvas.KEY_NUM5);
        assertArrayEquals(before, tiles);
        assertEquals(credits - 1, credits());
        // With no credits, the same undo opens the shop overlay instead, and a tap at (200, 200)
        // closes it.
        Host.set(game, "credits", new Integer(0));
        Host.move(game, Canvas.KEY_NUM6);
        game.keyPressed(Canvas.KEY_NUM5);
        assertTrue(((Boolean) Host.get(game, "shopOverlayVisible")).booleanValue());
        game.pointerPressed(200, 200);
        assertFalse(((Boolean) Host.get(game, "shopOverlayVisible")).booleanValue());
        Host.move(game, Canvas.KEY_NUM4);
        game.keyPressed(Canvas.KEY_NUM5);
        // After another move with no credits, the undo brings the overlay back, and a tap at x 40
        // leads on to a Form.
        game.pointerPressed(40, 200);
        Host.until(() -> Host.current() instanceof javax.microedition.lcdui.Form);
    }

    @Test
    public void aBannerInFocusPausesTheGameAndOpensItsLink() throws Exception {
        // -1 pauses the game and -5 then opens the banner's link. -2 resumes play.
        game.keyPressed(-1);
        assertFalse(GameCanvas.isPlaying);
        game.keyPressed(-5);
        Host.opened(MenuScreen.topAdUrl);
        game.keyPressed(-2);
        assertTrue(GameCanvas.isPlaying);
    }

    @Test
    public void aFullBoardEndsTheGameSavesTheBestAndShowsTheResult() throws Exception {
        FullScreenAd.adImage = null;
        // Setting the score above the best means the game over must save it under "MAXscore" as
        // decimal text.
        GameCanvas.score = GameCanvas.bestScore + 10;
        Host.fill(game);
        assertTrue(GameCanvas.gameOverShown);
        assertEquals("" + GameCanvas.score, SettingsStore.read("MAXscore"));
        Host.until(() -> GameCanvas.currentState == 2);
    }

    @Test
    public void a2048TileWins() throws Exception {
        FullScreenAd.adImage = null;
        Host.lay(game, 1024, 1024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        game.keyPressed(Canvas.KEY_NUM4);
        Host.until(() -> GameCanvas.youWonShown);
        assertFalse(GameCanvas.isPlaying);
        Image won = Image.createImage(240, 400);
        javax.microedition.lcdui.Graphics g = won.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, 240, 400);
        // The won image is replaced by a solid red one. The centre pixel at (120, 200) then shows
        // whether paint draws it while youWonShown is set.
        Host.set(GameCanvas.class, "youWonImage", won);
        Image screen = Image.createImage(240, 400);
        game.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 120, 200, 1, 1);
        assertEquals(0xff0000, pixel[0] & 0xffffff);
        Host.until(() -> GameCanvas.currentState == 2);
    }

    @Test
    public void theResultScreenOpensTheBannerAndGoesBack() throws Exception {
        game.rateMe();
        game.keyPressed(-5);
        Host.opened(MenuScreen.topAdUrl);
        Image ad = MenuScreen.topAdImage;
        // With topAdImage cleared after painting, a tap at (100, 20) must still open the banner
        // link. The finally block puts back the shared image for later tests.
        MenuScreen.topAdImage = null; // no banner came in
        try {
            game.paint(Image.createImage(240, 400).getGraphics());
            game.pointerPressed(100, 20);
        } finally {
            MenuScreen.topAdImage = ad;
        }
        Host.opened(MenuScreen.topAdUrl);
        game.keyPressed(-7);
        Host.until(() -> Host.current() instanceof MenuScreen);
    }

    @Test
    public void theFullScreenAdFollowsTheEndOfAGame() throws Exception {
        ((FullScreenAd) Host.get(game, "fullScreenAd")).loadAd();
        Host.until(() -> FullScreenAd.adImage != null);
        Host.fill(game);
        Host.until(() -> GameCanvas.currentState == GameCanvas.STATE_FULL_SCREEN_AD);
        game.keyPressed(-2);
        game.keyPressed(-1);
        game.keyPressed(-5);
        Host.opened("http://localhost/ad");
        assertEquals(2, GameCanvas.currentState);
    }

    @Test
    public void backKeyAndCornerIconLeadToTheMenu() throws Exception {
        game.keyPressed(-7);
        Host.until(() -> Host.current() instanceof MenuScreen);
        // A new game is needed, since -7 left the first one. (235, 395) is the bottom right corner
        // of the 240x400 screen.
        game = Host.play();
        game.pointerReleased(235, 395);
        Host.until(() -> Host.current() instanceof MenuScreen);
    }

    @Test
    public void creditsAndBestScoreOutliveARestart() throws Exception {
        // Two credits are set and one is spent by the undo on KEY_NUM5. A new GameCanvas must read
        // back the count left, and showGame must restore the saved best score after bestScore is
        // zeroed.
        Host.set(game, "credits", new Integer(2));
        game.keyPressed(Canvas.KEY_NUM5);
        GameCanvas.score = GameCanvas.bestScore + 1;
        game.showGameOver();
        int best = GameCanvas.score;
        Host.until(() -> GameCanvas.currentState == 2);
        GameCanvas restarted = new GameCanvas(Host.midlet);
        assertEquals(credits(), ((Integer) Host.get(restarted, "credits")).intValue());
        GameCanvas.bestScore = 0;
        Host.midlet.showGame();
        assertEquals(best, GameCanvas.bestScore);
    }

    @Test
    public void anotherScreenSizeShowsTheOrientationMessage() throws Exception {
        // Swapping width and height must make paint show 0x191919 at the corner. The finally block
        // puts the size back for every later test.
        game.sizeChanged(400, 240);
        try {
            Image screen = Image.createImage(240, 400);
            game.paint(screen.getGraphics());
            int[] pixel = new int[1];
            screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
            assertEquals(0x191919, pixel[0] & 0xFFFFFF);
        } finally {
            game.sizeChanged(240, 400);
        }
    }
}
