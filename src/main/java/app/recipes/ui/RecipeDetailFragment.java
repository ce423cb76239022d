package app.recipes.ui;

/**
 * The recipe and meal screen under the name the navigation and the meal list open it by; the
 * screen itself is MealFragment.
 */
public class RecipeDetailFragment extends MealFragment {
}
