/*
 * Checks the profile tab's history screens against what they show and what the test backend
 * stores. Each test that uses the app calls openProfile first. The files and gallery tests change
 * the backend over HTTP beforehand, so the app loads the changed user. The files test serves
 * picked documents through the Docs provider, whose folder must be set before pick writes into it.
 * rowMenu finds a list row by its shown text and climbs up to the view that holds the row's menu
 * button.
 */
package app.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.diet.UserSession;
import app.gallery.MealGroup;
import start.JobTest;

/** The profile tab's history screens: weights, files, the meal gallery and the potassium history. */
public class HistoryFragmentsTest extends JobTest {

    private void openProfile() {
        // The wait below is capped at 20 seconds. Any form alerts are then refused one by one,
        // until the home is on top.
        loginAsDemo();
        // the first start in a JVM is slow: wait for the home (or the form alert over it)
        for (long until = System.currentTimeMillis() + 20000; !(driver.top() instanceof com.pelrolor.nootric.home.HomeActivity)
                && !(driver.top() instanceof AlertFormsNotificationActivity) && System.currentTimeMillis() < until; ) driver.settle();
        while (driver.top() instanceof AlertFormsNotificationActivity) driver.click("button_negative", 0);
        // The icon at index 4 is the profile tab, as the wait on its weight button shows.
        driver.click("iconview", 4);
        driver.await("profile_weight_button"); // the profile's rows come with the user's data
    }




    /** Opens the menu of the list row that shows this text. */
    private void rowMenu(String shown, int menuId) {
        // The climb stops at the first ancestor that contains the menu id. If no ancestor has it,
        // the cast fails once getParent returns a parent that is not a View.
        View row = driver.text(shown);
        while (row.findViewById(menuId) == null) row = (View) row.getParent();
        driver.tap(row.findViewById(menuId));
    }

    @Test
    public void addTwoWeightsMarkOneAsReferenceDeleteOne() {
        openProfile();
        // Each pair is the integer and the decimal picker's value, so {72, 3} enters 72.3 kg and
        // {73, 4} enters 73.4 kg.
        for (int[] weight : new int[][]{{72, 3}, {73, 4}}) {
            driver.click("profile_weight_button", 0);
            ((NumberPicker) driver.find("integerPicker", 0)).setValue(weight[0]);
            ((NumberPicker) driver.find("decimalPicker", 0)).setValue(weight[1]);
            driver.tap(driver.text("OK"));
        }
        // Six entries after two additions means the demo user already had four weights.
        assertEquals(6, ((LineChart) driver.find("profile_weight_chart", 0)).getData().getDataSets().get(0).getEntries().size());
        driver.tap(driver.text("Weight history"));
        ListView list = (ListView) driver.find("history_list", 0);
        // The history list shows the same six weights as the chart.
        assertEquals(6, list.getCount());
        rowMenu("72.3 kg", R.id.biometric_menu);
        driver.tap(driver.text("Mark as reference"));
        // The reference label is a sibling of the weight's text, so it is looked up from that
        // text's parent.
        assertEquals("Reference", ((TextView) ((View) driver.text("72.3 kg").getParent()).findViewById(R.id.biometric_reference)).getText());
        // the reference weight can be neither deleted nor marked again
        rowMenu("72.3 kg", R.id.biometric_menu);
        driver.tap(driver.text("Delete"));
        // No confirmation dialog appears for the reference weight, so back leaves the menu before
        // the other row's menu is opened.
        assertFalse(driver.texts().contains("Delete this weight?"));
        driver.back();
        rowMenu("73.4 kg", R.id.biometric_menu);
        driver.tap(driver.text("Delete"));
        driver.tap(driver.text("OK"));
        // The same ListView object is checked again, so its count reflects the deletion.
        assertEquals(5, list.getCount());
        assertFalse(driver.texts().contains("73.4 kg"));
        // Reloads the user from the backend and lets the reload finish. The reference weight
        // checked below is then the stored one, not only the one on screen.
        UserSession.refreshUser();
        driver.settle();
        assertEquals("72.3", UserSession.instance.user.reference_weight);
    }

    /** The picked documents: content://docs/<name>, served from a folder of the test. */
    public static final class Docs extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the test's pick share one
         * folder. The test sets it before registering the provider.
         */
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the named file in the folder read-only. A missing file makes open throw
            // FileNotFoundException.
            return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every document is typed as a PDF, whatever its name.
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is ever written through this provider, so insert, delete and update change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps "attach", and the person picks a document of this size in the system's picker. */
    private void pick(String name, long size) throws IOException {
        // setLength gives the file the requested size without writing its contents, so only the
        // size and name matter to the upload.
        try (RandomAccessFile file = new RandomAccessFile(new File(Docs.folder, name), "rw")) {
            file.setLength(size);
        }
        driver.await("attachimage"); // the toolbar's menu is built on a later frame
        driver.click("attachimage", 0);
        // The last recorded outgoing intent is the picker that the attach tap started.
        Intent picker = driver.external.get(driver.external.size() - 1);
        // Answers the picker as the system would. The app then reads the name and bytes through
        // Docs.
        Shadows.shadowOf(driver.top()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/" + name)));
        driver.settle();
    }

    @Test
    public void uploadListAndDeleteFilesButNoneOver30Mb() throws IOException {
        // A fresh temporary folder per run, so the files of earlier runs are not picked.
        Docs.folder = java.nio.file.Files.createTempDirectory("docs").toFile();
        Robolectric.setupContentProvider(Docs.class, "docs");
        // the files row is a premium one: the demo user has bought the premium plan
        backend("POST", "/api/login", "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}");
        backend("POST", "/api/users/1/subscriptions", "{\"product_id\":\"premium_1\",\"token\":\"t\"}");
        openProfile();
        driver.tap(driver.text("My files"));
        // On failure, the message shows the top activity, its fragments and its texts.
        assertTrue(driver.top() + " " + driver.fragments() + " " + driver.texts(), driver.fragments().contains("FilesFragment"));
        pick("report.pdf", 2000);
        // One stored file: the 2000-byte upload went through.
        assertEquals(1, backend("GET", "/api/users/1/files", null).getAsJsonArray().size());
        rowMenu("report.pdf", R.id.file_menu);
        driver.tap(driver.text("Delete"));
        driver.tap(driver.text("OK"));
        assertFalse(driver.texts().contains("report.pdf"));
        // 30 × 1024 × 1024 + 1 = 31,457,281 bytes, one byte over the 30 MB limit.
        pick("big.pdf", 30L * 1024 * 1024 + 1);
        assertTrue(driver.texts().contains("The file is too big. Files can be up to 30 MB."));
        driver.tap(driver.text("OK"));
        // Zero stored files: report.pdf was deleted and big.pdf was rejected before any upload.
        assertEquals(0, backend("GET", "/api/users/1/files", null).getAsJsonArray().size());
    }

    @Test
    public void galleryShowsTheRatedMealsByMonth() throws IOException {
        // one meal that is already past (breakfast at 0:00 today) has a rating; the others have none
        backend("POST", "/api/login", "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}");
        // The id of the demo user's first diet, whose week 1 is rewritten below.
        int diet = backend("GET", "/api/users/1/diets", null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        backend("PUT", "/api/diets/" + diet + "/weeks/1", "{\"meal_times\":[{\"meal_type\":0,\"meal_time\":\"0:00\"}]}");
        // The first meal's personalmeal_id, the id that the meals endpoint is updated by.
        int meal = backend("GET", "/api/meals", null).getAsJsonArray().get(0).getAsJsonObject().get("personalmeal_id").getAsInt();
        backend("PUT", "/api/meals/" + meal, "{\"rating\":4}");
        openProfile();
        driver.tap(driver.text("My meals"));
        ListView list = (ListView) driver.find("gallery_list", 0);
        // One group: the single rated meal falls in the current month.
        assertEquals(1, list.getCount());
        MealGroup group = (MealGroup) list.getItemAtPosition(0);
        // The group's title is the current month's full name and the year, formatted in the
        // default locale.
        assertEquals(new java.text.SimpleDateFormat("MMMM yyyy").format(new java.util.Date()), group.title);
        assertEquals(1, group.images.size());
    }

    @Test
    public void potassiumHistoryListsTheReadings() {
        openProfile();
        // the profile shown offers the row once the user's biometric types are known
        driver.tap("Potassium history");
        // The two readings are ones the backend already holds for the demo user.
        assertTrue(driver.fragments().contains("PotassiumHistoryFragment"));
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("4.6 mmol/L", "4.2 mmol/L")));
    }
}
