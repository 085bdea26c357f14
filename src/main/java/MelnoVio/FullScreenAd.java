/*
 * Shows one full-screen ad with a click button and a close button, and keeps at most one more ad
 * queued. The constructor opens an AdData connection with this object as listener and starts an
 * AdLoader thread. Results arrive in adsReceived, which fills the pending slot and moves it to the
 * shown adImage when no ad is showing. loadImages must run before paint or touch handling, because
 * those read the icons and sizes it sets. Closing the ad, or opening its link, clears adImage and
 * calls the game's rateMe.
 */
package MelnoVio;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdData;
import unnamed.AdListener;

public final class FullScreenAd implements AdListener {

    private AdData adConnection;
    /**
     * Static so that GameTask can test it; null means no ad is showing.
     */
    public static Image adImage = null;
    private static Image pendingAdImage = null;
    private static Image clickIcon;
    private static Image closeIcon;
    private static Image clickIconPressed;
    private static Image closeIconPressed;
    private String pendingAdUrl = "";
    private String adUrl = "";
    private ApplicationMidlet midlet;
    /**
     * Either 1 or 2; it decides whether fire opens the link or closes the ad, and which icon
     * variants paint draws.
     */
    private int adState = 1;
    private int adWidth, adHeight;

    public FullScreenAd(ApplicationMidlet midlet) {
        this.midlet = midlet;
        adConnection = new AdData(this.midlet, Config.appId, adWidth, adHeight, this, Config.appStore, "true");
        AdLoader adLoader = new AdLoader(this);
        new Thread(adLoader).start();
    }

    // Requests a new ad unless one is shown and another is queued
    public final void loadAd() {
        if (adImage == null || pendingAdImage == null) {
            adConnection.requestAd();
            System.out.println("IN GETAD");
        }
    }

    public final void loadImages(int screenWidth, int screenHeight) {
        adHeight = screenHeight;
        adWidth = screenWidth;
        try {
            clickIcon = ImageUtil.scale(Image.createImage("/res/FullAdIcon/click.png"), 50, 50);
            closeIcon = ImageUtil.scale(Image.createImage("/res/FullAdIcon/close.png"), 50, 50);
            clickIconPressed = ImageUtil.scale(Image.createImage("/res/FullAdIcon/click1.png"), 50, 50);
            closeIconPressed = ImageUtil.scale(Image.createImage("/res/FullAdIcon/close1.png"), 50, 50);
        } catch (Exception e) {
            System.out.println("Full Screen Ad Image Load Error");
        }
    }

    // Draws the ad image with its click and close buttons
    public final void paint(Graphics g) {
        g.drawImage(adImage, adWidth / 2, adHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (adState == 1) {
            // The buttons straddle the image edges. For example, with height 400, a 200 px image
            // and 50 px icons, the image spans y 100 to 300, the click icon spans 275 to 325 at
            // the right edge, and the close icon spans 75 to 125 at the left edge.
            g.drawImage(clickIcon, adWidth, (adHeight + adImage.getHeight() - clickIcon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);

            g.drawImage(closeIconPressed, 0, (adHeight - adImage.getHeight() + clickIcon.getHeight()) / 2, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            g.drawImage(clickIconPressed, adWidth, (adHeight + adImage.getHeight() - clickIcon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(closeIcon, 0, (adHeight - adImage.getHeight() + clickIcon.getHeight()) / 2, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    // Fire opens or closes the ad, the direction keys switch between the two buttons
    public final void handleKey(int key) {

        switch (key) {
            case -5:
                if (adState == 1) {
                    openAdLink();
                } else {
                    closeAd();
                }
                break;
            case -1:
            case -2:
                if (adState == 1) {
                    adState = 2;
                } else {
                    adState = 1;
                }
                break;
            case -6:
            case -7:
                break;
        }
    }

    // Opens the ad when its click button is touched, closes it on the close button
    public final void handlePointerPressed(int x, int y) {
        // With the sizes in paint's example, a touch opens the link only at y 276 to 299 within
        // the rightmost 50 px, which is the part of the icon over the image.
        if ((x < adWidth) && (x > (adWidth - clickIcon.getWidth())) && (y > ((adHeight + adImage.getHeight() - clickIcon.getHeight()) / 2)) && (y < ((adHeight + adImage.getHeight()) / 2))) {

            openAdLink();
        }
        if ((x < closeIconPressed.getWidth()) && (x > 0)
                && (y > ((adHeight - adImage.getHeight() - clickIcon.getHeight()) / 2))
                && (y < (((adHeight - adImage.getHeight()) / 2) + clickIcon.getHeight()))) {
            closeAd();
        }
    }

    private void openAdLink() {
        try {
            midlet.gameScreen.rateMe();
            midlet.platformRequest(adUrl);
            // adImage is cleared only after platformRequest returns; if it throws, the ad stays on
            // screen.
            adImage = null;
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private void closeAd() {
        midlet.gameScreen.rateMe();
        adImage = null;
    }

    // Stores a received ad image and link, queuing it while another ad is shown
    public final void adsReceived(Vector result) {
        // A result is an image at index 0 and a link at index 1; it is dropped if the queue slot
        // is already full.
        if (pendingAdImage == null) {
            pendingAdImage = (Image) result.elementAt(0);
            pendingAdUrl = (String) result.elementAt(1);
        }
        if(pendingAdImage != null && adImage == null) {
            adImage = pendingAdImage;
            adUrl = pendingAdUrl;
            pendingAdImage = null;
            pendingAdUrl = "";
        }
        System.out.println("addImg :"+adImage);
        System.out.println("addImg1 :"+pendingAdImage);
    }

    public final void adsReceivedError(int error) {
    }
}
