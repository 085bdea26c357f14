package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad network's client; no ad network is reached from here.
 * requestAd() answers its listener on a thread of its own, as the network does:
 * a blank image of the asked size (a default size where 0 was asked) and a link to this machine.
 */
public final class AdData implements Runnable {

    private int width, height;
    private AdListener listener;

    public AdData(MIDlet midlet, String appId, int width, int height, AdListener listener,
        String appStore, String fullScreen) {
        this.width = width > 0 ? width : 200;
        this.height = height > 0 ? height : 300;
        this.listener = listener;
    }

    public void requestAd() {
        new Thread(this).start();
    }

    public void run() {
        Vector ad = new Vector();
        ad.addElement(Image.createImage(width, height));
        ad.addElement("http://localhost/ad");
        listener.adsReceived(ad);
    }
}
