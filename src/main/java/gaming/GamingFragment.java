package gaming;

import android.os.Bundle;

import app.diet.NavigationFragment;
import app.diet.StackedFragment;

import com.pelrolor.nootric.R;

import ui.ProfileFragment;

/** The profile tab: a navigation stack whose root is the profile screen. */
public class GamingFragment extends NavigationFragment {

    @Override
    public final StackedFragment createRootFragment() {
        ProfileFragment profile = new ProfileFragment();
        profile.setArguments(new Bundle());
        return profile;
    }

    @Override
    public final int getTitleResId() {
        return R.string.tab_profile;
    }

    @Override
    public final String getScreenTitle() {
        return "Profile";
    }

    /** The tab is shown: the profile is built again from the kept user (the biometric types may have come since). */
    @Override
    public final void onBackFromRoot() {
        if (!fragmentStack.isEmpty()) ((ProfileFragment) fragmentStack.get(0)).showUser();
    }

    @Override
    public final boolean hasBackButton() {
        return true;
    }
}
