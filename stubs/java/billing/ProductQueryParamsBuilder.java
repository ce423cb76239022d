// Stand-in: the products to look up (Play Billing's QueryProductDetailsParams), a list of
// ProductSpec, under the name that the app's copy of the billing library gives it.
package billing;

import java.util.List;

public final class ProductQueryParamsBuilder {
    public List productList;
}
