/*
 * Checks each ProductDetailsParams handed to it, throwing IllegalArgumentException for null;
 * non-null values pass with no effect.
 */
package billing;

import java.util.function.Consumer;

public final class ProductDetailsParamsValidator implements Consumer {
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ProductDetailsParams it = (ProductDetailsParams) obj;
        if (it == null) {
            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
        }
    }
}
