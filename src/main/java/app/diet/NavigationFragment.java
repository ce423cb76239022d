/*
 * Hosts a tab's own stack of child fragments in one container. It keeps the list fragmentStack in
 * step with the child FragmentManager's back stack and the HomeActivity toolbar. Subclasses supply
 * the root fragment, title resource, up-button flag and the action taken when backing out of the
 * root. onCreate adds the root without a back-stack entry, pushFragment commits later fragments
 * and appends them, and navigateUp and popAllFragments pop the manager and trim the list. Each
 * back-stack change reaches updateToolbar through BackStackListener.
 */
package app.diet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import actions.DelayedAction;
import unnamed.AppUtils;
import app.meal.ToolbarBaseActivity;
import app.recipes.ui.ActionDoneCallback;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.home.HomeActivity;

import java.util.ArrayList;

public abstract class NavigationFragment extends StackedFragment
{
    public final boolean rootNavigable = true;
    /**
     * Fragments in push order, with the visible one last. It includes the root, which has no
     * back-stack entry, so it can be longer than the back stack.
     */
    public final ArrayList fragmentStack = new ArrayList();
    public final int containerId = 2131297039;
    public final int titleResId;
    public final boolean showsUpButton;
    public FragmentManager fragmentManager;
    public String title;

    public NavigationFragment()
    {
        // These abstract methods run during construction, before any subclass field initialiser.
        // Their results stay fixed for the fragment's life.
        this.titleResId = this.getTitleResId();
        this.showsUpButton = this.hasBackButton();
    }

    public final void showFragment(final StackedFragment fragment, final String tag)
    {
        this.pushFragment(containerId, fragment, tag);
    }

    /**
     * Touches only the local list, never the FragmentManager, so callers pop the manager
     * themselves. If a fragment remains, the new top gets onRevealed.
     */
    public final void popFragment()
    {
        ArrayList stack = this.fragmentStack;
        if (stack.size() > 0)
        {
            stack.remove(stack.size() - 1);
            if (stack.size() > 0)
            {
                ((StackedFragment)stack.get(stack.size() - 1)).onRevealed();
            }
        }
    }

    public void resetStack()
    {
        this.popAllFragments(new ActionDoneCallback(this, 2));
    }

    public final void setTitle(final int id)
    {
        this.title = this.getString(id);
        ToolbarBaseActivity activity = (HomeActivity)this.getActivity();
        if (activity != null)
        {
            activity.setToolbarTitle(this.title);
        }

    }

    /**
     * Sets the toolbar from the child back-stack count. With no entries and no up button, the
     * action bar is hidden. With no entries but an up button, it is visible but not displayed, and
     * the title is reset to titleResId when that is non-zero. With entries, it is displayed and
     * the stored title is reapplied. So a tab whose hasBackButton is false shows no action bar at
     * its root, and one tagged push makes it visible.
     */
    public final void updateToolbar()
    {
        HomeActivity activity = (HomeActivity)this.getActivity();
        if (activity != null)
        {
            int size = this.fragmentManager.getBackStackEntryCount();

            if (size <= 0 && !this.showsUpButton)
            {
                activity.setActionBarDisplayed(false);
                activity.setActionBarVisible(false);
                return;
            }
            activity.setActionBarVisible(true);
            if (size == 0)
            {
                activity.setActionBarDisplayed(false);
                if (this.titleResId != 0)
                {
                    this.setTitle(this.titleResId);
                }
            } else
            {
                activity.setActionBarDisplayed(true);
                if (StringUtils.isNotEmpty(this.title))
                {
                    String currentTitle = this.title;
                    ToolbarBaseActivity toolbarActivity = (HomeActivity)this.getActivity();
                    if (toolbarActivity != null)
                    {
                        toolbarActivity.setToolbarTitle(currentTitle);
                    }
                }
            }
        }
    }

    /** Empties this tab's stack (LogoutCallback 0); the callback, if any, runs afterwards. */
    public final void bind(final ActionDoneCallback callback)
    {
        this.popAllFragments(callback);
    }

    /**
     * The loop runs once per entry counted before it starts. When the immediate pop throws
     * IllegalArgumentException, it falls back to the asynchronous popBackStack.
     */
    public final void popAllFragments(final ActionDoneCallback callback)
    {
        if (canApplyChanges())
        {
            if (fragmentManager != null)
            {
                int stackCount = fragmentManager.getBackStackEntryCount();

                for (int i = 0; i < stackCount; ++i)
                {
                    try
                    {
                        this.fragmentManager.popBackStackImmediate(null, 1);
                    } catch (IllegalArgumentException e)
                    {
                        FragmentManager manager = this.fragmentManager;
                        manager.popBackStack(null, 1);
                    }
                }
            }
        }

        // The list is cleared and the callback runs even when canApplyChanges is false or no
        // manager is set.
        this.fragmentStack.clear();
        if (callback != null)
        {
            callback.done();
        }

    }

    public final void pushFragment(final Integer containerId, final StackedFragment fragment, final String tag)
    {
        ArrayList stack = this.fragmentStack;

        Fragment parent = this.getParentFragment();
        // A parent that is detached, not added or past state saving makes the push a silent no-op.
        // So does a missing, finishing or destroyed activity.
        if (parent != null && (parent.isDetached() || parent.isStateSaved() || !parent.isAdded()))
            return;

        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing())
            if (!activity.isDestroyed())
            {
                FragmentTransaction transaction = this.createTransaction(containerId, fragment, tag);

                try
                {
                    transaction.commit();
                    // The list changes only after a commit is accepted, and then the previous top,
                    // if any, gets onCovered.
                    stack.add(fragment);
                    if (stack.size() >= 2)
                    {
                        ((StackedFragment) stack.get(stack.size() - 2)).onCovered();
                    }
                } catch (IllegalStateException e)
                {
                    // A fresh transaction is built instead of reusing the one whose commit threw.
                    // It is committed with state loss allowed, so it can be lost if the activity
                    // is later restored from saved state.
                    this.createTransaction(containerId, fragment, tag).commitAllowingStateLoss();
                    stack.add(fragment);
                    if (stack.size() >= 2)
                    {
                        ((StackedFragment) stack.get(stack.size() - 2)).onCovered();
                    }
                }
            }
    }

    public final FragmentTransaction createTransaction(final Integer containerId, final StackedFragment fragment, final String tag)
    {
        FragmentManager manager = this.fragmentManager;
        FragmentTransaction transaction = AppUtils.beginTransaction(manager, manager);
        transaction.setTransition(4099);
        // The fragment gets no tag, so it can't be found by tag. The tag only names the back-stack
        // entry, and a null or empty tag adds no entry.
        transaction.add(containerId, fragment, null);

        if (StringUtils.isNotEmpty(tag)) transaction.addToBackStack(tag);
        return transaction;
    }

    @Override
    public final void onAttach(final Context context)
    {
        super.onAttach(context);
        this.fragmentManager = this.getChildFragmentManager();
    }

    @Override
    public final void onCreate(final Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        this.setHasOptionsMenu(true);
        FragmentManager childManager = this.getChildFragmentManager();
        BackStackListener listener = new BackStackListener(this);
        childManager.addOnBackStackChangedListener(listener);
        if (savedInstance == null)
        {
            // The root goes in with a null tag, so it has no back-stack entry, and a count of zero
            // means the root is showing.
            this.showFragment(this.createRootFragment(), null);
        } else
        {
            // After recreation, the list is rebuilt from the restored child fragments in the order
            // the manager reports them, skipping any that aren't StackedFragments.
            for (Fragment restored : childManager.getFragments())
            {
                if (restored instanceof StackedFragment)
                {
                    this.fragmentStack.add(restored);
                }
            }
        }
    }

    public abstract StackedFragment createRootFragment();

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(2131492973, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
            this.navigateUp();

        // Returning false even after navigating lets other handlers see the event too.
        return false;
    }

    public abstract int getTitleResId();

    public abstract String getScreenTitle();

    public abstract void onBackFromRoot();

    public abstract boolean hasBackButton();

    /**
     * Pops one level and reports whether anything was popped. With one entry, it pops at once,
     * calls onBackFromRoot and trims the list. If that pop throws IllegalArgumentException, it
     * pops asynchronously and posts a kind-6 DelayedAction instead. With more entries, for example
     * three, it queues an asynchronous pop, trims the list and returns true. It returns false when
     * there is no entry, changes can't be applied, the manager is unset, or an
     * IllegalStateException is thrown.
     */
    public final boolean navigateUp()
    {
        if (this.canApplyChanges())
        {
            if (this.fragmentManager != null)
            {
                try
                {
                    int size = fragmentManager.getBackStackEntryCount();
                    if (size == 1)
                        try {
                            fragmentManager.popBackStackImmediate();
                            this.onBackFromRoot();
                            this.popFragment();
                            return true;
                        } catch (IllegalArgumentException e) {
                            FragmentManager manager = fragmentManager;
                            manager.popBackStack();
                            (new Handler(Looper.getMainLooper())).post(new DelayedAction(this, 6));
                            return true;
                        }

                    size = fragmentManager.getBackStackEntryCount();
                    if (size != 0)
                    {
                        FragmentManager manager = fragmentManager;
                        manager.popBackStack();
                        this.popFragment();
                        return true;
                    }
                } catch (IllegalStateException e)
                {
                    // ignored: nothing is popped
                }
            }
        }

        return false;
    }
}
