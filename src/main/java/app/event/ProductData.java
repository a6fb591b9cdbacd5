/*
 * Holds an optional product id as a value object in which null counts as a comparable value.
 */
package app.event;

public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProductData)) {
            return false;
        }
        Integer otherId = ((ProductData) obj).productId;
        // Two null ids match; otherwise Integer.equals compares the ids by value.
        return this.productId == null ? otherId == null : this.productId.equals(otherId);
    }

    public final int hashCode() {
        // A null id hashes to 1000003; id 5 gives 5 ^ 1000003 = 1000006.
        return (this.productId == null ? 0 : this.productId.hashCode()) ^ 1000003;
    }

    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
