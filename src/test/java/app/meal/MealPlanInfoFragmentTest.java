/*
 * Logs in as the demo user and refuses the form alerts, then opens the meal plan info deep link.
 * It checks that the legend opens in the fragment container, with ten groups and the dairy group's
 * title and text.
 */
package app.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.R;

import org.junit.Test;

import start.JobTest;

/** The meal plan's colour legend, opened by its link. */
public class MealPlanInfoFragmentTest extends JobTest {

    @Test
    public void theLinkShowsTheTenColouredFoodGroups() {
        loginAsDemo();
        // The loop ends at the first screen that is not an alert. The cap of 20 ends it if alerts
        // keep coming.
        for (int i = 0; i < 20 && driver.top() instanceof AlertFormsNotificationActivity; i++) {
            driver.click("button_negative", 0);
        }
        driver.open("nootric://mealplaninfo");

        assertTrue(driver.top() instanceof FragmentContainerActivity);
        assertTrue(driver.fragments().contains("MealPlanInfoFragment"));
        // The list has one item per food group, ten in all.
        assertEquals(10, ((RecyclerView) driver.find("meal_plan_info_list", 0)).getAdapter().getItemCount());
        assertTrue(driver.texts().contains(driver.app.getString(R.string.group_dairy_title)));
        assertTrue(driver.texts().contains(driver.app.getString(R.string.group_dairy_text)));
    }
}
