/*
 * Callbacks for a completed purchase and for received product data.
 */
package unnamed;

public interface PaymentListener{
    void purchaseCompleted(PurchaseData purchase);
    void productDataReceived(ProductData[] data);
};
