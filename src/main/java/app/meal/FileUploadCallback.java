/*
 * Receives the result of a file upload started by FilesFragment. On success it registers the file
 * name under the given id with the API and passes itself on as the next callback. On failure it
 * dismisses the progress dialog and shows a long toast.
 */
package app.meal;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import app.selnelia.ActionCallback;

public final class FileUploadCallback extends ArgumentCallback {
    public final String fileName;
    public final FilesFragment fragment;
    public final ProgressDialog dialog;
    public final int fileId;

    public FileUploadCallback(FilesFragment fragment, int fileId, String fileName, ProgressDialog dialog) {
        this.fragment = fragment;
        this.fileId = fileId;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public final void done(Object argument) {
        // The progress dialog stays open here. This callback, dialog included, is handed to the
        // ActionCallback for the next step.
        APIHelper.getInstance().sendFileName(fileId, fileName, new ActionCallback(this, 4));
    }

    @Override
    public final void error(String label, Throwable throwable) {
        // Any exception from dismissing the dialog or showing the toast is caught and only
        // printed.
        try {
            ProgressDialogFactory.dismiss(dialog);
            Toast.makeText(fragment.getActivity(), R.string.cloudnotupload_text, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
