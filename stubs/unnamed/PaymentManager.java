package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the payment service (Nokia In-App Payment); no store is reached from here.
 * Every purchase comes back unpaid (status 1) unless a test's own call sets paying;
 * only a test's own call sets supported to false, for a phone without the payment component.
 * Restoring answers again the purchases paid since the start.
 */
public final class PaymentManager {

    public static boolean supported = true;
    public static boolean paying = false;
    private static Vector paid = new Vector();
    private PaymentListener listener;

    public PaymentManager(MIDlet midlet) throws PaymentException {
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    public boolean isSupported() {
        return supported;
    }

    // Answers on a thread of its own with one ProductData for each id
    public void requestProductData(final String[] productIds) throws PaymentException {
        new Thread() {
            public void run() {
                ProductData[] products = new ProductData[productIds.length];
                for (int i = 0; i < productIds.length; i++) {
                    products[i] = new ProductData(productIds[i], "Product " + productIds[i], "");
                }
                listener.productDataReceived(products);
            }
        }.start();
    }

    // The purchase of one product: status 0 when paid, 1 when not
    public void purchaseProduct(String productId) {
        if (paying) {
            paid.addElement(productId);
        }
        listener.purchaseCompleted(new PurchaseData(null, productId, paying ? 0 : 1, null, null));
    }

    // Each restored purchase comes back with status 2
    public void restorePurchases() throws ConnectionNotFoundException {
        for (int i = 0; i < paid.size(); i++) {
            listener.purchaseCompleted(new PurchaseData(null, (String) paid.elementAt(i), 2, null, null));
        }
    }
}
