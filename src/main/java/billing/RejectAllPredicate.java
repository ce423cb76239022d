/*
 * Predicate that casts its input to ProductDetailsParams and returns false for each one, so a
 * filter using it keeps nothing.
 */
package billing;

import java.util.function.Predicate;

public final class RejectAllPredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        ProductDetailsParams it = (ProductDetailsParams) obj;
        return false;
    }
}
