package meal.tabs;

/** What a meal page belongs to; MealPagerRef, which leads back to the pager's adapter. */
public interface MealOwner {
}
