package unnamed;

public interface PurchaseObserver{
    void purchaseCompleted(Purchase purchase);
    void productDataReceived(ShopScreen[] data);
};
