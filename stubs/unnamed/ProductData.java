package unnamed;

/**
 * Stand-in for the payment service's product data: what the store tells of one product.
 */
public final class ProductData {

    private String productId, title, description;

    ProductData(String productId, String title, String description) {
        this.productId = productId;
        this.title = title;
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
