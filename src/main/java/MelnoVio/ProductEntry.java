/*
 * Links a product id to the latest ProductData received for it.
 */
package MelnoVio;

import unnamed.ProductData;

public final class ProductEntry {
    public String productId;
    public ProductData productData;
}
