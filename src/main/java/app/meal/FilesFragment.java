/*
 * Lists the user's uploaded files and lets them attach a new one. Creating the view asks the API
 * for the file list. The attach menu item opens a document picker, first checking storage read
 * permission below API 29. The picked document comes back in onActivityResult with request code 2,
 * is read fully into memory and checked against a size cap. It is then uploaded under a folder
 * derived from a hash of the user id, and FileUploadCallback takes over when the upload ends.
 */
package app.meal;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.security.Permissions;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import app.callbacks.ConfigDialogClickListener;
import app.db.schema.FileUploader;
import app.diet.DietCache;
import app.diet.NavigationFragment;
import app.diet.StackedFragment;
import app.diet.UserSession;
import app.selnelia.ActionCallback;
import app.navigation.FragmentNavigator;
import dialogs.AlertDialogBuilder;
import app.alerts.DialogParams;

public class FilesFragment extends StackedFragment {
    /**
     * Set in onCreateView; FilesLoadCallback installs the adapter on this view when the file list
     * arrives.
     */
    public ListView list;
    /** The same list, as the delete callback reads it. */
    public ListView listView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 2 matches the one openFilePicker and the permission check use. A null
        // intent means the picker returned nothing, so nothing happens.
        if (requestCode == 2 && intent != null) {
            final int userId = UserSession.getUserId();
            // A user id of 0 is treated as no signed-in user and skips the upload entirely.
            if (userId != 0) {
                try {
                    // The upload folder is the hex-encoded SHA-256 of the user id
                    MessageDigest digest = MessageDigest.getInstance("SHA256");
                    byte[] bytes = digest.digest(Integer.toString(userId).getBytes(StandardCharsets.UTF_8));
                    StringBuilder builder = new StringBuilder();
                    for (byte b : bytes) {
                        // Adding 256 forces a three-digit hex string whose first digit is then
                        // dropped, so each byte yields exactly two lowercase digits. For example,
                        // 0x0A gives 266, "10a", then "0a", and a byte of -1 masks to 255, gives
                        // 511, "1ff", then "ff".
                        builder.append(Integer.toString((b & 0xFF) + 256, 16).substring(1));
                    }

                    // getFileName returns null when the provider gives no row, and string
                    // concatenation then puts the text null into the path.
                    String filename = getFileName(intent.getData());
                    String cloudUrl = "files/" + builder + "/" + filename;
                    ContentResolver resolver = this.requireActivity().getContentResolver();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The whole document is copied into memory in 1024-byte chunks so its length
                    // can be checked before uploading. Try-with-resources closes the input stream
                    // even if a read fails.
                    try (InputStream inputStream = resolver.openInputStream(Objects.requireNonNull(intent.getData()))) {
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            bos.write(buffer, 0, read);
                        }
                    }
                    byte[] originalByteArray = bos.toByteArray();
                    // The uploader reads from the same in-memory bytes, so the content is not
                    // opened a second time.
                    ByteArrayInputStream analysisStream = new ByteArrayInputStream(originalByteArray);

                    // 31457280 bytes is 30 × 1024 × 1024, or 30 MiB. Because the test is strictly
                    // greater, a file of exactly this length is still uploaded.
                    long maxFileSize = 31457280;
                    if (originalByteArray.length > maxFileSize) {
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.requireContext());
                        alertDialogBuilder.setTitle(R.string.warning_text);
                        alertDialogBuilder.setMessage(R.string.maximumfilesize_text);
                        // Only a warning is shown on this path: nothing is uploaded, and the user
                        // must pick a file again.
                        alertDialogBuilder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));
                        ((DialogParams) alertDialogBuilder.params).iconId = android.R.drawable.ic_dialog_alert;
                        alertDialogBuilder.show();
                    } else {
                        // The dialog is passed into the upload callback, which dismisses it on
                        // failure.
                        ProgressDialog progressDialog = ProgressDialogFactory.createIndeterminated(getActivity(), R.string.uploading_text, 0, true, false);
                        // The user id is what FileUploadCallback receives as its fileId.
                        FileUploader.getInstance().upload(cloudUrl, analysisStream, new FileUploadCallback(this, userId, filename, progressDialog));
                    }

                } catch (NoSuchAlgorithmException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NootricApplication.trackScreen("Files");
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_imageattach, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_files, viewGroup, false);
        this.list = view.findViewById(R.id.filelist);
        this.listView = this.list;
        ImageView nodata = view.findViewById(R.id.nodata);
        // The list is requested before the view is returned. The callback fills list when the
        // response arrives, which is why list is assigned first.
        APIHelper.getInstance().getFiles(UserSession.getUserId(), new FilesLoadCallback(this));
        // The no-data image is hidden up front, and nothing in this fragment or its load callback
        // shows it again.
        nodata.setVisibility(View.GONE);
        this.setHasOptionsMenu(true);
        String title = this.getString(R.string.files_title);
        FragmentNavigator.INSTANCE.setTitle(title);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.attachimage) {
            // From API 29 (Q) the picker opens directly. Earlier versions first run a storage read
            // permission check with request code 2, and its callback is kept in DietCache.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.openFilePicker();
            } else {
                DietCache.permissionCallback = new ActionCallback(this, 5);
                Permissions.checkPermission(2, "android.permission.READ_EXTERNAL_STORAGE", getActivity(), DietCache.permissionCallback);
            }

            // Returning true marks the attach item as handled.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRevealed() {
        this.onPrepareOptionsMenu(null);
        NavigationFragment navigationFragment = FragmentNavigator.INSTANCE.host;
        // The navigation host may be absent, so the title is set only when one exists.
        if (navigationFragment != null) {
            navigationFragment.setTitle(R.string.files_title);
        }
    }

    /**
     * Queries only the display-name column of the given content and returns the first row's value.
     * It returns null when the query gives no cursor or no rows, and try-with-resources closes the
     * cursor.
     */
    public final String getFileName(Uri uri) {
        String[] projection = {OpenableColumns.DISPLAY_NAME};
        ContentResolver resolver = this.requireActivity().getContentResolver();
        String[] projection1 = projection;
        try (Cursor cursor = resolver.query(uri, projection1, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            } else {
                return null;
            }
        }
    }

    public final void openFilePicker() {
        try {
            Intent intent;
            // On devices whose manufacturer matches this check, the maker's own file manager pick
            // action is used with any content type. Everywhere else a standard GET_CONTENT intent
            // is sent, limited to local, openable documents of the listed office, text, PDF and
            // image types.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
                intent.putExtra("CONTENT_TYPE", "*/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                String[] mimetypes = new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "text/rtf", "application/pdf", "image/jpeg", "image/png"};
                intent = new Intent("android.intent.action.GET_CONTENT");
                // The type must be the wildcard so that EXTRA_MIME_TYPES can narrow the choice to
                // the listed types.
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", mimetypes);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
            }

            // Request code 2 routes the picked document to onActivityResult.
            this.startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
