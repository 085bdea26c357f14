/*
 * Holds only the product id and state of a purchase, and the order id, developer data and
 * signature passed in are not kept.
 */
package unnamed;

public final class PurchaseData{
    private String productId;
    private int state;
    public PurchaseData(String orderId, String productId, int state, String developerData,
        String signature){
        this.productId=productId;
        this.state=state;
    }
    public final String getProductId(){
        return productId;
    }
    public final int getStatus(){
        return state;
    }
};
