/*
 * Tests the MIDlet's banners, rate prompt, shop, purchase records and credits in the one shared
 * midlet. PaymentManager's static switches, paying and supported, decide how a purchase or a
 * support check turns out, and they are reset in finally blocks. Several tests delete a record
 * store first so they start from no saved data.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import unnamed.PaymentManager;
import unnamed.PurchaseData;

public class MidletTest {

    /**
     * Samples pixel (10, 25) of a painted frame with the alpha masked off, to tell which banner is
     * drawn there.
     */
    private static int white(GameCanvas game) {
        Image screen = Image.createImage(240, 400);
        game.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 10, 25, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void bannersComeFromTheNetworkOrElseTheHouseAd() throws Exception {
        GameCanvas game = Host.play();
        // The banner from the ad client gives a link and white at the sample point. After
        // adsReceivedError, the link changes and the fallback image becomes the bottom banner,
        // grey at that point.
        assertEquals("http://localhost/ad", MenuScreen.topAdUrl);
        assertEquals(0xFFFFFF, white(game));
        game.adsReceivedError(1);
        assertEquals("http://www.studio.example/", MenuScreen.topAdUrl);
        assertSame(Host.get(game, "adFallbackImage"), MenuScreen.bottomAdImage);
        assertEquals(0x808080, white(game));
    }

    @Test
    public void eachFinishedGameCountsAndTheFifthAsksForARatingUntilRated() throws Exception {
        GameCanvas game = Host.play();
        Host.delete("Rate2048");
        FullScreenAd.adImage = null;
        Host.fill(game);
        Host.until(() -> GameCanvas.currentState == 2);
        Thread.sleep(300);
        // One finished game stores a count of 1. Four more checkRateMe calls bring it to 5 and
        // show the Alert, and after "Rate now" another check still raises the count, to 6.
        assertEquals(1, HelpScreen.readRecord("Rate2048")[0]);
        for (int i = 0; i < 4; i++) {
            Host.midlet.checkRateMe();
        }
        Host.until(() -> Host.current() instanceof Alert);
        Host.command("Rate now");
        Host.opened("http://store.ovi.com/content/2048/comments/add");
        Host.midlet.checkRateMe();
        assertEquals(6, HelpScreen.readRecord("Rate2048")[0]);
    }

    @Test
    public void theShopSellsUndoPacksOnlyWhenPaid() throws Exception {
        GameCanvas game = Host.play();
        Host.delete("NIAPExampleMIDlet");
        Form shop = Host.shop(game);
        assertEquals("Buy : 5 Undo Pack", ((StringItem) shop.get(0)).getText());
        assertEquals("Buy : 10 Undo Pack", ((StringItem) shop.get(1)).getText());
        int credits = Host.credits(game);
        // Without paying set, choosing the ten pack leaves credits unchanged. With paying set, the
        // display returns to the game, credits rise by ten, and the purchase store's record must
        // read back as exactly the expected text.
        Host.select(shop.get(1));
        Thread.sleep(300);
        assertEquals(credits, Host.credits(game));
        PaymentManager.paying = true;
        try {
            Host.select(shop.get(1));
            Host.until(() -> Host.current() == game);
        } finally {
            PaymentManager.paying = false;
        }
        assertEquals(credits + 10, Host.credits(game));
        Host.until(() -> "1228116;0".equals(new String(HelpScreen.readRecord("NIAPExampleMIDlet"))));
        // -6 must show the same shop Form again, and its BACK command leads to the menu.
        game.keyPressed(-6);
        Host.until(() -> Host.current() == shop);
        Host.command("BACK");
        Host.until(() -> Host.current() instanceof MenuScreen);
    }

    @Test
    public void aPurchaseBeforeTheRecordsAreLoadedIsHandledOnceTheyAre() throws Exception {
        ApplicationMidlet midlet = Host.start();
        RecordStoreManager store = (RecordStoreManager) Host.get(midlet, "productStore");
        Host.delete("NIAPExampleMIDlet");
        // A saved count of 3 exists before purchaseReady is cleared. The purchase that arrives
        // then adds nothing until RecordLoadThread runs PurchaseRestoreTask, which adds the ten
        // credits and keeps the stored count of 3.
        new RecordSaveThread(store, "1228115", 3, null).run();
        Host.set(midlet, "purchaseReady", Boolean.FALSE);
        int credits = Host.credits(midlet.gameScreen);
        midlet.purchaseCompleted(new PurchaseData(null, "1228116", 0, null, null));
        assertEquals(credits, Host.credits(midlet.gameScreen));
        new RecordLoadThread(store, new PurchaseRestoreTask(midlet)).run();
        assertEquals(credits + 10, Host.credits(midlet.gameScreen));
        assertEquals(3, store.getPurchaseCount("1228115"));
    }

    @Test
    public void withoutPaymentSupportTheAlertOffersToInstallAndRestore() throws Exception {
        GameCanvas game = Host.play();
        Form shop = Host.shop(game);
        PaymentManager.paying = true;
        Host.select(shop.get(0));
        Host.until(() -> Host.current() == game);
        PaymentManager.paying = false;
        int credits = Host.credits(game);
        // Once a purchase has been paid, the shop is reopened with supported false. That shows the
        // "Missing component" alert, and Install must bring credits up by at least five.
        PaymentManager.supported = false;
        try {
            game.keyPressed(-6);
            Host.until(() -> Host.current() instanceof Alert);
            assertEquals("Missing component", ((Alert) Host.current()).getTitle());
            Host.command("Install");
            assertTrue(Host.credits(game) >= credits + 5);
        } finally {
            PaymentManager.supported = true;
        }
    }

    @Test
    public void packsGiveTheirCredits() throws Exception {
        ApplicationMidlet midlet = Host.start();
        int credits = Host.credits(midlet.gameScreen);
        // IAPId1 adds 5 credits, an id of 0 adds none, and IAPId2 adds 10.
        midlet.addPackCredits(ApplicationMidlet.IAPId1);
        midlet.addPackCredits(0);
        assertEquals(credits + 5, Host.credits(midlet.gameScreen));
        midlet.addPackCredits(ApplicationMidlet.IAPId2);
        assertEquals(credits + 15, Host.credits(midlet.gameScreen));
        assertEquals("Buy : 10 Power Pack", midlet.packLabel(0));
    }

    @Test
    public void theFirstRunGivesThreeCreditsLaterRunsTheStoredOnes() throws Exception {
        ApplicationMidlet midlet = Host.start();
        // With "2048purchase" deleted, a new GameCanvas starts with 3 credits and stores "3" under
        // "2048credits". Once that key holds "7", the next GameCanvas reads 7.
        Host.delete("2048purchase");
        assertEquals(3, Host.credits(new GameCanvas(midlet)));
        assertEquals("3", SettingsStore.read("2048credits"));
        SettingsStore.write("2048credits", "7");
        assertEquals(7, Host.credits(new GameCanvas(midlet)));
    }
}
