/*
 * Drives the recipes tab and a meal's detail, logged in as a free or a premium demo user. The
 * helpers search every window, dialogs included, for shown views by text or by id. search and
 * results read the search screen's fragment and adapter. bookmarks reads the recipe database on a
 * worker thread, and noBookmarks empties it before each test. Most tests call loginPremium, so the
 * premium purchase is in the backend before the app loads the user; servingsAreForPremiumUsers
 * logs in without it.
 */
package app.recipes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.MealActionFreeActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.RateRecipeActivity;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.recipesdb.RecipeDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import start.JobTest;

/** The recipes tab: categories, search, and a recipe's detail. */
public class RecipesTest extends JobTest {

    /** The demo user buys the premium plan (over HTTP, before the app starts), then logs in. */
    void loginPremium() throws IOException {
        backend("POST", "/api/login", "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}");
        // The subscription is posted for user 1, the demo user, before the app starts.
        backend("POST", "/api/users/1/subscriptions", "{\"product_id\":\"premium_1\",\"token\":\"t\"}");
        login();
    }

    void login() {
        loginAsDemo();
        closeForms();
    }

    void closeForms() {
        // Refuses at most eight alerts, ending at the first screen that is not one.
        for (int i = 0; i < 8 && driver.top() instanceof AlertFormsNotificationActivity; i++) driver.click("button_negative", 0);
    }

    /** Closes the first-time tips that cover the screen. */
    void tips() {
        driver.closeTips();
    }

    void tab(int n) {
        // Tab index 1 is the recipes tab in these tests.
        driver.click("iconview", n);
        tips();
    }

    void tap(String text) {
        // Windows are searched in the driver's order, and the first shown TextView with exactly
        // this text wins.
        for (View root : driver.windows()) {
            View v = findText(root, text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                driver.settle();
                return;
            }
        }
        // Thrown when no window shows the text.
        throw new IllegalStateException("no text " + text);
    }

    static View findText(View v, String text) {
        // A hidden view cuts off its whole subtree, so text in hidden screens is never matched.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // The search is depth-first in child order, and the first match returns at once.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    View shown(String idName, int n) {
        // The resource id is resolved by name at run time, so one helper serves every id.
        int id = driver.app.getResources().getIdentifier(idName, "id", driver.app.getPackageName());
        java.util.List<View> found = new java.util.ArrayList<>();
        for (View root : driver.windows()) all(root, id, found);
        // n counts matches across all windows in search order. An IndexOutOfBoundsException means
        // fewer than n + 1 views are shown.
        View v = found.get(n);
        // Asks the parents to scroll the whole view on screen immediately, then settles, so a
        // later click reaches it.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        driver.settle();
        return v;
    }

    static void all(View v, int id, java.util.List<View> found) {
        if (!v.isShown()) return;
        // Matches are collected in depth-first order, which is the order titles and shown index
        // them.
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, found);
    }

    List<String> titles(String idName) {
        List<String> found = new ArrayList<>();
        int id = driver.app.getResources().getIdentifier(idName, "id", driver.app.getPackageName());
        List<View> views = new ArrayList<>();
        for (View root : driver.windows()) all(root, id, views);
        // Every view with this id is assumed to be a TextView; any other view makes the cast fail.
        for (View v : views) found.add(((TextView) v).getText().toString());
        return found;
    }

    RecipeSearchFragment search() {
        // Looks through the child fragments of each top-level fragment. reduce keeps the last
        // RecipeSearchFragment found, the one on top. get throws when none is open.
        return (RecipeSearchFragment) ((androidx.fragment.app.FragmentActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).filter(f -> f instanceof RecipeSearchFragment).reduce((below, above) -> above).get();
    }

    /** The recipes the search screen shows. */
    List<String> results() {
        RecipeSearchFragment search = search();
        List<String> found = new ArrayList<>();
        // The titles come from the adapter's recipes, not the views, so rows scrolled off screen
        // count too.
        for (Object r : ((SearchResultAdapter) search.recipeList.getAdapter()).recipes) found.add(((Recipe) r).getTitle());
        return found;
    }

    /** The bookmarked recipes' titles, read from the app's recipe database off the main thread. */
    List<String> bookmarks() {
        List<String> found = new ArrayList<>();
        // The reader runs on its own thread, and join makes its additions to found visible to this
        // thread.
        Thread t = new Thread(() -> {
            try (Cursor c = RecipeDatabase.getInstance(driver.app).query("SELECT title FROM recipe_table", null)) {
                while (c.moveToNext()) found.add(c.getString(0));
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return found;
    }

    @Before
    public void noBookmarks() throws InterruptedException {
        // Emptying every table before each test means bookmarks shows only what that test added.
        Thread t = new Thread(() -> RecipeDatabase.getInstance(driver.app).clearAllTables());
        t.start();
        t.join();
    }

    @Test
    public void browseCategoriesAndSeeAllOfOne() throws IOException {
        loginPremium();
        tab(1);
        // The category headers, in their shown order.
        assertEquals(Arrays.asList("Breakfasts", "Ready in 10 minutes", "Vegetarian"), titles("title"));
        assertTrue(driver.texts().containsAll(Arrays.asList("Oat porridge with banana", "Spinach omelette")));
        driver.click("see_more_button", 0);
        tips();
        // "See more" on the first category opens the search with one chip, that category's name.
        assertEquals(1, search().chipGroup.getChildCount());
        assertEquals("Breakfasts", ((TextView) search().chipGroup.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("Oat porridge with banana", "Wholemeal toast with tomato and turkey", "Yogurt with strawberries and walnuts"), results());
    }

    @Test
    public void searchByTypedTextAndByIngredientLink() throws IOException {
        loginPremium();
        tab(1);
        driver.type("recipe_search_field", "oat");
        ((TextView) driver.find("recipe_search_field", 0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
        tips();
        tap("Oats");
        assertEquals(Arrays.asList("Oat porridge with banana"), results());
        // a result's bookmark goes on, off (the last one) and on again
        tips();
        // Three taps on the first result's bookmark: on, off, on. It ends bookmarked, and stored
        // once.
        for (int i = 0; i < 3; i++) driver.click("recipe_favourite", 0);
        assertEquals(Arrays.asList("Oat porridge with banana"), bookmarks());
        // The ingredient deep link opens the search filtered by egg.
        driver.open("nootric://recipes?ingredient=egg");
        closeForms();
        tips();
        assertEquals(Arrays.asList("Spinach omelette", "Vegetable rice with egg"), results());
    }

    @Test
    public void recipeServingsShareAndBookmarkKeptAfterRestart() throws IOException {
        loginPremium();
        tab(1);
        driver.click("recipe_title", 0);
        tips();
        driver.click("recipe_servings_more", 0);
        assertTrue(driver.texts().containsAll(Arrays.asList("1.5 servings", "Oats, 75 g", "Milk, 300 ml")));
        driver.click("recipe_share", 0);
        // The share goes through a chooser, whose wrapped send intent is in EXTRA_INTENT.
        Intent shared = driver.external.get(driver.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text ends with the recipe's deep link, whose recipe_id is 1.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/deeplink/recipes?recipe_id=1"));
        driver.click("recipe_bookmark", 0);
        assertEquals(Arrays.asList("Oat porridge with banana"), bookmarks());
        // The bookmark stored in the database must survive closing every activity and launching
        // again.
        driver.closeAll();
        driver.launch();
        closeForms();
        tips();
        tab(1);
        // Once a bookmark exists, a Favourites category comes first on the tab.
        assertEquals("Favourites", titles("title").get(0));
        driver.click("recipe_title", 0);
        tips();
        // The bookmark icon was created from the "on" drawable, so the detail reads the stored
        // bookmark.
        assertEquals(R.drawable.ic_favorite_on, Shadows.shadowOf(((ImageView) driver.find("recipe_bookmark", 0)).getDrawable()).getCreatedFromResId());
    }

    /** A premium user opens today's first meal on its "My plate" tab. */
    void openMyPlate() throws IOException {
        loginPremium();
        tips();
        // The first meal title is scrolled into view before the click reaches it.
        shown("meal_title", 0);
        driver.click("meal_title", 0);
        tips();
        // The second tab of the meal's detail is "My plate".
        driver.click("recipe_tab_two", 0);
    }

    @Test
    public void mealMarkedDone() throws IOException {
        openMyPlate();
        shown("recipe_mark_done", 0);
        driver.click("recipe_mark_done", 0);
        assertTrue(driver.texts().contains("Eaten · tap to undo"));
        assertTrue(driver.find("recipe_undo_done", 0).isShown());
    }

    @Test
    public void aMealsCommentIsWrittenAndShown() throws IOException {
        openMyPlate();
        driver.tap(shown("recipe_add_comment", 0));
        RateRecipeActivity rate = (RateRecipeActivity) driver.top();
        driver.type("rate_recipe_comment", "A bit salty");
        // the toolbar's accept item, as a tap on it would select it
        rate.onOptionsItemSelected(rate.menu.findItem(R.id.action_rate));
        driver.settle();
        assertEquals("A bit salty", ((TextView) shown("recipe_comment_text", 0)).getText().toString());
    }

    @Test
    public void aMealPhotoIsUploadedAndKeptOnTheMeal() throws Exception {
        openMyPlate();
        // With the camera permission granted, the tap starts the camera intent without asking.
        Shadows.shadowOf(driver.app).grantPermissions("android.permission.CAMERA");
        driver.tap(shown("recipe_add_photo", 0));
        // A 400 × 300 JPEG is written as filename.jpg in the cache directory before the result
        // arrives, because the result carries no data.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
                new java.io.File(driver.app.getCacheDir(), "filename.jpg"));
        // Answers the last outgoing intent, the camera's, with RESULT_OK.
        Shadows.shadowOf(driver.top()).receiveResult(driver.external.get(driver.external.size() - 1), android.app.Activity.RESULT_OK, null);
        driver.settle();
        // the meal keeps the stored picture's address
        String day = backend("GET", "/api/users/1/diet/day", null).toString();
        // Exactly one picture address on the local test server, under /store/…/meals/1/ and ending
        // in digits and .jpg.
        assertTrue(day, day.matches(".*\"picture_urls\":\\[\"http://127\\.0\\.0\\.1:\\d+/store/[^\"]+/meals/1/\\d+\\.jpg\"\\].*"));
    }

    @Test
    public void servingsAreForPremiumUsers() {
        login();
        tab(1);
        driver.click("recipe_title", 0);
        tips();
        driver.click("recipe_servings_more", 0);
        // A free user who asks for more servings gets the premium-only screen instead.
        assertTrue(driver.top() instanceof MealActionFreeActivity);
    }
}
