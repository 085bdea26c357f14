package unnamed;

import java.util.Vector;

/**
 * Stand-in for the ad network's listener: what the game implements to receive ads.
 */
public interface AdListener {

    // ads holds the ad image, then its link
    void adsReceived(Vector ads);

    void adsReceivedError(int errorCode);
}
