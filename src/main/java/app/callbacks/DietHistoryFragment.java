/*
 * Lists past diets. onCreateView starts a history request for the current user unless one is
 * already running, then builds a fresh adapter over the diets list. DietsLoadCallback later fills
 * that list, notifies the adapter and swaps the progress bar for the list. The loading flag stops
 * a second request while the first has not finished.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.ListItemAnimator;
import app.diet.StackedFragment;
import app.diet.UserSession;
import app.selnelia.ReviewsAdapter;
import screens.ScreenLogger;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import java.util.ArrayList;

public class DietHistoryFragment extends StackedFragment
{

    /**
     * Backing list shared with the adapter and filled by DietsLoadCallback. Because it is a field
     * of the fragment, rows already loaded remain when the view is created again.
     */
    public final ArrayList diets = new ArrayList();

    /**
     * True from the start of a request until the callback finishes. While it is true, a new view
     * reuses the list without asking the server again.
     */
    public boolean loading = false;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ReviewsAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(2131492958, container, false);

        recyclerView = root.findViewById(R.id.diet_hist_month_recycler);
        progressBar = root.findViewById(R.id.progress_bar);

        if (!loading) {
            // Old rows are cleared and reported as removed so that a reload starts from an empty
            // list. When the list is already empty, no notification is sent.
            int count = diets.size();
            diets.clear();
            if (count > 0) {
                adapter.notifyItemRangeRemoved(0, count);
            }

            loading = true;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }

            if (getActivity() != null) {
                APIHelper.getInstance().getHistoryBaseDiets(UserSession.getUserId(), new DietsLoadCallback(this));
            }
        }
        // A new adapter is made on every view creation over the same list, so rows that were
        // already loaded show at once.
        adapter = new ReviewsAdapter(diets, 2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.setAdapter(adapter);
        ScreenLogger.INSTANCE.logScreen(getString(2131886669));
        return root;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar home button is handled, and it acts as back. Other items return false
        // so other handlers may take them.
        if (item.getItemId() != android.R.id.home)
        {
            return false;
        }

        requireActivity().onBackPressed();
        return true;
    }
}
