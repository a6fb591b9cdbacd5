package app.event;

public final class ProductData {
    /**
     * May be null; two null ids count as equal.
     */
    public final Integer productId;

    public ProductData(Integer num) {
        this.productId = num;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProductData)) {
            return false;
        }
        Integer num = this.productId;
        Integer num2 = ((ProductData) obj).productId;
        return num == null ? num2 == null : num.equals(num2);
    }

    public final int hashCode() {
        Integer num = this.productId;
        // A null id hashes as 0 before the xor: null gives 1000003, and 5 gives 5 ^ 1000003 =
        // 1000006.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }

    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
