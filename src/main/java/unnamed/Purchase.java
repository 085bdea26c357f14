package unnamed;

public final class Purchase{
    private String productId;
    private int state;
    public Purchase(String orderId, String productId, int state, String developerData,
        String signature){
        this.productId=productId;
        this.state=state;
    }
    public final String getProductId(){
        return productId;
    }
    public final int getState(){
        return state;
    }
};
