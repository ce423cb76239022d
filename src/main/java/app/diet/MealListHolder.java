/*
 * Plain holder pairing a base diet id with an untyped list.
 */
package app.diet;

import java.util.List;

public final class MealListHolder {

    public Integer baseDietId;

    public List items;
}
