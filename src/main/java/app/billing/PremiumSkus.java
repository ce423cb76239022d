/*
 * Builds a fixed list of two premium subscription product ids once, when the class loads, and
 * exposes it read-only for billing setup.
 */
package app.billing;

import java.util.Collections;
import java.util.List;

public abstract class PremiumSkus {
    public static final List<String> premiumSkus;

    static {
        ProductIdList list = new ProductIdList();
        list.add("premium_1");
        list.add("premium_6");
        premiumSkus = Collections.unmodifiableList(list);
    }
}
