package MelnoVio;

/**
 * Asks for full-screen ads at start and again after each pause,
 * so that a new ad is queued after one has been shown.
 */
final class AdLoader implements Runnable {

    private FullScreenAd ad;

    AdLoader(FullScreenAd ad) {
        this.ad = ad;
    }

    public final void run() {
        while (true) {
            ad.loadAd();
            try {
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
