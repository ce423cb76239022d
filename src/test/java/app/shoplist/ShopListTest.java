/*
 * Logs in as demo, dismisses form alerts and tips, opens the tab at index 2 and generates a shop
 * list. It then checks two items and confirms them in ShopListDatabase, replaces the list with
 * week 2's (which leaves nothing checked), and finally empties it through a dialog. checked() runs
 * its query on a separate thread and joins it before returning.
 */
package app.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.ReplaceShopListNotificationActivity;
import com.pelrolor.nootric.shoplistdb.ShopListDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import start.JobTest;

/** The shop list tab: built for the week, items checked, emptied, replaced by the next week's. */
public class ShopListTest extends JobTest {

    /** Closes the first-time tips that cover the screen. */
    void tips() {
        driver.closeTips();
    }

    /** The checked items' names, read from the app's shop-list database off the main thread. */
    List<String> checked() throws InterruptedException {
        // The worker thread fills this list, and join() makes its additions visible to the caller
        // before the list is returned.
        List<String> found = new ArrayList<>();
        Thread t = new Thread(() -> {
            // Try-with-resources closes the cursor even if reading a row throws.
            try (Cursor c = ShopListDatabase.getInstance(driver.app).query("SELECT itemName FROM ingredient_table WHERE done = 1", null)) {
                while (c.moveToNext()) found.add(c.getString(0));
            }
        });
        t.start();
        t.join();
        return found;
    }

    @Test
    public void buildCheckReplaceAndEmpty() throws InterruptedException {
        loginAsDemo();
        // At most 8 dismissals, so an alert that keeps coming back cannot loop the test forever.
        for (int i = 0; i < 8 && driver.top() instanceof AlertFormsNotificationActivity; i++) driver.click("button_negative", 0);
        tips();
        driver.click("iconview", 2);
        tips();
        assertTrue(driver.texts().contains("Your shop list is empty."));
        driver.click("generate_button", 0);
        tips();
        assertTrue(driver.texts().containsAll(Arrays.asList("Week 1", "Turkey slices", "120 g", "Chicken breast", "450 g")));
        driver.click("item_name", 0);
        driver.click("item_name", 1);
        // The lists compare in order, so the query must return the rows in the order they were
        // tapped.
        assertEquals(Arrays.asList("Turkey slices", "Chicken breast"), checked());
        driver.click("shoplist_diet_edit_text", 0);
        assertTrue(driver.top() instanceof ReplaceShopListNotificationActivity);
        assertTrue(driver.texts().contains("Replace your shop list of week 1 with next week's?"));
        driver.click("btn_more_info", 0);
        assertTrue(driver.texts().containsAll(Arrays.asList("Shop list for week 2", "Chicken breast", "300 g")));
        // Taking next week's list clears every checked item: the query returns nothing.
        assertEquals(Arrays.asList(), checked());
        driver.click("shoplist_change_text", 0);
        View yes = null;
        // The first window that holds button1 gives the dialog's positive button. If no window
        // holds it, yes stays null and performClick throws.
        for (View root : driver.windows()) if (yes == null) yes = root.findViewById(android.R.id.button1);
        yes.performClick();
        // Settling applies the emptying before the texts are read.
        driver.settle();
        assertTrue(driver.texts().contains("Your shop list is empty."));
    }
}
