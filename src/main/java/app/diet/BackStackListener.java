package app.diet;

import androidx.fragment.app.FragmentManager;

/** Keeps the toolbar in step with the child back stack of its navigation fragment. */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener
{
    public final NavigationFragment owner;

    public BackStackListener(final NavigationFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onBackStackChanged()
    {
        this.owner.updateToolbar();
    }
}
