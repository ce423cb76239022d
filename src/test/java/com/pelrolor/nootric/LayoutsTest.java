/*
 * Inflates every layout file under the module's layout directory in an AppCompat activity given
 * the app theme. Each failure is collected rather than thrown, so one run reports every broken
 * layout at once. The directory path is relative, so the test relies on running from the module
 * root.
 */
package com.pelrolor.nootric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app (src/main/res/layout) inflates in the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * The test passes only when every file in the directory maps to an R.layout field and inflates
     * to a non-null view.
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        List<String> failed = new ArrayList<>();
        String[] names = new File("src/main/res/layout").list();
        for (String name : names) {
            // Maps a file name to its R.layout field name; for example, "activity_home.xml"
            // becomes "activity_home".
            String field = name.replace(".xml", "");
            try {
                // R.layout fields are static, so getInt(null) reads the id. Inflating against a
                // parent with attachToRoot false resolves the root's layout params without adding
                // the view.
                assertNotNull(inflater.inflate(R.layout.class.getField(field).getInt(null), parent, false));
            } catch (Exception | Error e) {
                // Errors are caught as well as exceptions, so a missing field, an inflate failure
                // or a failed assertion each becomes one entry naming the layout.
                failed.add(field + ": " + e);
            }
        }
        // Comparing against an empty list makes the failure message print every collected entry.
        assertEquals(new ArrayList<String>(), failed);
    }
}
