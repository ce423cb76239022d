/*
 * A plain ArrayList of product id strings with no members of its own.
 */
package app.billing;

import java.util.ArrayList;

public final class ProductIdList extends ArrayList<String> {
}
