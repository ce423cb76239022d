/*
 * Holds the adapter so that a MealItem's owner can lead back to it.
 */
package meal.tabs;

public final class MealPagerRef implements MealOwner {
    public final MealPagerAdapter adapter;

    public MealPagerRef(MealPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
