/*
 * Completes a file deletion request. On success it drops the file from the holder's list, tells
 * the fragment's list adapter to redraw, closes the progress dialog and refreshes the user. On
 * failure it closes the dialog, shows a long toast and passes the error to the base callback.
 */
package app.meal;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.choice.FileListAdapter;
import app.diet.UserSession;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.api.APIResponses;

public final class FileDeleteCallback extends SimpleCallback {

    public final FileListHolder holder;
    public final APIResponses.FileElement file;
    public final ProgressDialog progressDialog;

    public FileDeleteCallback(FileListHolder holders, APIResponses.FileElement file, ProgressDialog progressDialog) {
        super();
        this.holder = holders;
        this.file = file;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done() {
        // List.remove uses equals, so only the first element equal to this file is removed; the
        // cast on the next line requires the list's adapter to be a FileListAdapter.
        this.holder.items.remove(this.file);
        ((FileListAdapter) this.holder.owner.fragment.listView.getAdapter()).notifyDataSetChanged();
        ProgressDialogFactory.dismiss(this.progressDialog);
        // Calling getClass on a null session instance throws, so refreshUser is reached only when
        // an instance exists.
        UserSession.instance.getClass();
        UserSession.refreshUser();
    }

    @Override
    public void error(String message, Throwable t) {
        ProgressDialogFactory.dismiss(this.progressDialog);
        Toast.makeText(this.holder.owner.fragment.getActivity(), 2131886232, Toast.LENGTH_LONG).show();
        super.error(message, t);
    }
}
