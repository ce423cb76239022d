/*
 * One ViewPager listener whose work depends on the kind given at construction and on what target
 * holds. Kind 0 holds a HomeActivity, kind 1 a BitmapDisplayTask for onboarding, kind 2 a list of
 * onboarding steps, and any other kind a BitmapDisplayTask for a survey. Scroll and scroll-state
 * events go to empty helpers for every kind, so all work happens in onPageSelected. There the home
 * kind retitles the toolbar and makes the selected NavigationFragment the navigator's host. The
 * onboarding kinds notify the shown step and track a screen view, and the survey kind accepts the
 * question and advances the step view.
 */
package actions;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.Fragment;

import app.diet.NavigationFragment;
import app.diet.StackedFragment;
import app.model.OnboardingStepFragment;
import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;
import prefs.Prefs;
import app.survey.QuestionFragment;
import tasks.BitmapDisplayTask;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.OnBoardingActivity;
import com.pelrolor.nootric.home.HomeActivity;
import com.pelrolor.nootric.surveys.SurveyActivity;

import java.util.ArrayList;
import java.util.List;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final int kind;
    /**
     * Its type must match kind; a mismatch throws ClassCastException when a page is selected.
     */
    public final Object target;

    public PageChangeListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    private final void ignoreIndex(int it) {
    }

    private final void ignoreState(int it) {
    }

    private final void ignoreTab(int tabIndex) {
    }

    private final void ignorePosition(int position) {
    }

    private final void ignoreScroll(float f, int i) {
    }

    private final void ignoreDrag(float f, int i) {
    }

    private final void ignoreSettle(float f, int i) {
    }

    private final void ignoreOffset(float f, int i) {
    }

    @Override
    public final void onPageScrolled(int page, float position, int positionOffsetPixels) {
        switch (this.kind) {
            case 0:
                ignoreScroll(position, positionOffsetPixels);
                return;
            case 1:
                ignoreDrag(position, positionOffsetPixels);
                return;
            case 2:
                ignoreSettle(position, positionOffsetPixels);
                return;
            default:
                ignoreOffset(position, positionOffsetPixels);
                return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
        switch (this.kind) {
            case 0:
                ignoreState(position);
                return;
            case 1:
                ignorePosition(position);
                return;
            case 2:
                ignoreIndex(position);
                return;
            default:
                ignoreTab(position);
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0:
                HomeActivity activity = (HomeActivity) this.target;
                HomeActivity host = activity.host;
                activity.setActionBarDisplayed(false);
                activity.setActionBarDisplayed(false);
                // tabTitleIds is indexed by page position, so it needs an entry for every adapter
                // page.
                activity.setToolbarTitle(activity.getString(activity.tabTitleIds[position]));
                // The adapter must be a HomePagerAdapter. Only pages that are NavigationFragments
                // become the navigator's host.
                Fragment fragment = ((HomePagerAdapter) activity.viewPager.getAdapter()).getFragment(position);
                if (fragment instanceof NavigationFragment) {
                    NavigationFragment navigationFragment = (NavigationFragment) fragment;
                    FragmentNavigator navigator = FragmentNavigator.INSTANCE;
                    StackedFragment host2 = navigator.host;
                    if (host2 != null) {
                        // The old host is told it is covered before it is replaced.
                        host2.onCovered();
                    }
                    navigator.host = navigationFragment;
                    navigationFragment.updateToolbar();
                    // The task is posted to the main looper, so it runs after this callback
                    // returns. It receives the position as its mode: position 0 clears
                    // reload_home, and other positions track a screen view.
                    new Handler(Looper.getMainLooper()).post(new ReloadHomeTask(position));
                    HomeTabs.INSTANCE.setup(position, host, activity.viewPager, activity.tabLayout);
                }
                // Opening recipes turns the badge flag off and then sets the tabs up again.
                if (position == HomeTabs.TAB_RECIPES) {
                        Prefs.putBoolean("show_recipe_badge", false);
                        HomeTabs.INSTANCE.setup(position, host, activity.viewPager, activity.tabLayout);
                }


                if (position == HomeTabs.TAB_CHAT) {
                    HomeTabs.INSTANCE.scheduleBadgeUpdate(0);
                }
                return;
            case 1:
                BitmapDisplayTask task = (BitmapDisplayTask) this.target;
                // Steps are indexed by page position, so the list order must match the pager's
                // pages.
                List<OnboardingStepFragment> fragments = (List) task.fragments;
                ((OnboardingStepFragment)fragments.get(position)).onShown();

               // The screen view is tracked as "Register" followed by the capitalized step name.
               NootricApplication.trackScreenView(
                        "Register" + StringUtils.capitalize(fragments.get(position).getScreenName()), null, true);

                OnBoardingActivity.updateProgress((OnBoardingActivity) task.activity, position);
                return;
            case 2:
                 // This does the same as kind 1, but the target is a bare list, so there is no
                 // onboarding progress to update.
                 ArrayList stepFragments = (ArrayList) this.target;
                        ((OnboardingStepFragment)stepFragments.get(position)).onShown();
                        NootricApplication.trackScreenView(
                                "Register" + StringUtils.capitalize(((OnboardingStepFragment)stepFragments.get(position)).getScreenName()),
                                null,
                                true);
                        return;
            default:
                BitmapDisplayTask sperare = (BitmapDisplayTask) this.target;
                List<QuestionFragment> questions = (List) sperare.fragments;
               (questions.get(position)).onAnswerAccepted();
                SurveyActivity activity3 = (SurveyActivity) sperare.activity;
                activity3.progressBar.setVisibility(0);
               int count = (position + 1) * 100 / activity3.pager.getAdapter().getCount();
               int pageCount = activity3.pager.getAdapter().getCount();
                // Steps count from 1, so selecting position 0 shows step 1.
                activity3.progressView.setStep(position + 1);
               int count2 = (position + 1) / pageCount;
                return;
        }
    }
}
