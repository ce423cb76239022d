/*
 * Fills the files screen's list when the file list request succeeds and logs the error when it
 * fails.
 */
package app.meal;

import com.a2t.a2tlib.tools.ArgumentCallback;

import java.util.List;

import app.choice.FileListAdapter;
import timber.log.Timber;

public final class FilesLoadCallback extends ArgumentCallback {
    public final FilesFragment fragment;

    public FilesLoadCallback(FilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(Object argument) {
        final List fileList = (List) argument;
        // A null or empty list leaves the list view without an adapter, and nothing else is shown.
        if (fileList != null && !fileList.isEmpty()) {
            fragment.list.setAdapter(new FileListAdapter(fragment.getActivity(), fileList, new FileListHolder(this, fileList)));
        }
    }

    @Override
    public final void error(String label, Throwable throwable) {
        throwable.printStackTrace();
        Timber.e(throwable, "Error loading files - message");
    }
}
