/*
 * Closes a dialog once an operation finishes. On success it asks FragmentNavigator to reload home
 * and recipes, reloads the current fragment and returns HomeTabs to its first tab. On failure it
 * logs the error and shows a short toast.
 */
package app.diet;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.a2t.a2tlib.tools.SimpleCallback;

import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;

import timber.log.Timber;

public final class DialogCompletionCallback extends SimpleCallback
{
    public final Dialog dialog;
    public final Context context;

    public DialogCompletionCallback(final Dialog dialog, final Context context, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
        this.context = context;
    }

    /**
     * Both mode values take identical steps in done and in error, so the mode does not change
     * behaviour.
     */
    public final int mode;

    @Override
    public final void done()
    {
        switch (mode)
        {
            case 0:
            {
                // The dialog is dismissed first in every branch, so it closes before any reload or
                // toast.
                dialog.dismiss();
                FragmentNavigator.requestHomeAndRecipeReload();
                FragmentNavigator navigator = FragmentNavigator.INSTANCE;
                navigator.reloadCurrentFragment();
                HomeTabs tabs = HomeTabs.INSTANCE;
                tabs.resetToFirstTab();
                return;
            }
            default:
            {
                dialog.dismiss();
                FragmentNavigator.requestHomeAndRecipeReload();
                FragmentNavigator navigator = FragmentNavigator.INSTANCE;
                navigator.reloadCurrentFragment();
                HomeTabs tabs = HomeTabs.INSTANCE;
                tabs.resetToFirstTab();
                return;
            }
        }


    }

    @Override
    public final void error(final String errorMessage, final Throwable throwable)
    {
        switch (mode)
        {
            case 0:
                dialog.dismiss();
                Timber.e(throwable, errorMessage);
                // Duration 0 is Toast.LENGTH_SHORT, and the text comes from a string resource.
                Toast.makeText(context, 2131886266, 0).show();
                return;
            default:
                dialog.dismiss();
                Timber.e(throwable, errorMessage);
                Toast.makeText(context, 2131886266, 0).show();
        }
    }
}
