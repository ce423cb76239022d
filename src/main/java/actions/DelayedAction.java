/*
 * Runs scheduled timer work chosen by an integer kind fixed at construction, casting owner to a
 * different type for each kind. Kinds 0 and 1 work as a pair. Kind 1, owned by a
 * SpotlightListener, posts a new kind 0 action that wraps itself to the UI thread, and kind 0
 * reaches back through that wrapper to flip the listener's pager. The other kinds hide the
 * keyboard, route a recipe deep link or hand the web view screen to a UI-thread runnable. They can
 * also shift a choice header's margins or pop a navigation fragment.
 */
package actions;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.SimpleWebViewActivity;

import tutorial.SpotlightListener;

import app.choice.ChoiceHolder;
import app.diet.NavigationFragment;
import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;
import app.recipes.ui.CategoryHolder;
import app.recipes.ui.CategoryViewHolder;
import app.recipes.ui.RecipeFragment;
import app.recipes.ui.RecipeSearchFragment;

import java.util.Set;
import java.util.TimerTask;

import timber.log.Timber;

//Timer task whose work depends on 'kind'; 'owner' is the object it works on
public final class DelayedAction extends TimerTask {
    public final int kind;
    public final Object owner;
    /** owner, under the name UiActionRunnable kind 18 reads. */
    public final Object target;

    public DelayedAction(Object owner, int kind) {
        this.owner = owner;
        this.target = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Here owner is the kind 1 action that posted this one, and that action's own
                // owner is the SpotlightListener holding the pager.
                ViewPager pager = (ViewPager) ((SpotlightListener) ((DelayedAction) owner).owner).pager;
                // Page 0 goes to 1 and any other page goes to 0, so with three pages page 2 also
                // returns to 0.
                pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
                break;
            }
            case 1:
                this.run((SpotlightListener) owner);
                break;
            case 2:
                DisplayUtils.hideKeyboard(((RecipeSearchFragment) owner).getActivity());
                break;
            case 3:
                this.run((Uri) owner);
                break;
            // Kind 4 passes this action itself to the UI-thread runnable with kind 18, which reads
            // target, the web view activity.
            case 4:
                ((SimpleWebViewActivity) owner).runOnUiThread(new androidx.lifecycle.UiActionRunnable(this, 18));
                break;
            case 5:
                this.run((ChoiceHolder) owner);
                break;
            // Any kind above 5 or below 0 treats owner as a NavigationFragment.
            default:
                this.run((NavigationFragment) owner);
                break;
        }
    }

    private void run(ChoiceHolder choiceHolder) {
        // getMeasuredHeight is in pixels, so a header measured at 120 gives a title margin of 60
        // and a content margin of 65; an unmeasured header gives 0 and 5.
        int verticalMoveDP = choiceHolder.headerView.getMeasuredHeight() / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) choiceHolder.titleContainer.getLayoutParams();
        layoutParams.topMargin = verticalMoveDP;
        LinearLayout.LayoutParams currentLayoutParams = (LinearLayout.LayoutParams) choiceHolder.contentContainer.getLayoutParams();
        currentLayoutParams.topMargin = verticalMoveDP + 5;

        // Setting the params back on each view is what makes the changed margins take effect on
        // the next layout.
        choiceHolder.titleContainer.setLayoutParams(layoutParams);
        choiceHolder.contentContainer.setLayoutParams(currentLayoutParams);
    }

    //Switches the pager page on the UI thread
    private void run(SpotlightListener listener) {
        HomeFragment fragment = (HomeFragment) listener.fragment;
        // Nothing is posted when the fragment reports that it cannot apply changes.
        if (fragment.canApplyChanges()) {
            // The new action owns this one, which is how kind 0 finds the listener two levels
            // down.
            fragment.getActivity().runOnUiThread(new DelayedAction(this, 0));
        }
    }

    private void run(Uri data) {
        Set<String> parameters = data.getQueryParameterNames();

        // A link with no query parameters does nothing.
        if (!parameters.isEmpty()) {
            Timber.d("Branch Recipes Deep Link with %s", parameters.size());
            HomeTabs tabs = HomeTabs.instance;
            int recipes = HomeTabs.TAB_RECIPES;

            NavigationFragment recipesFragment = null;
            ViewPager pager = tabs.pager;
            if (pager != null) {
                // The recipes tab page counts only if it is a NavigationFragment, and the link is
                // handled only if it is also a RecipeFragment; otherwise it is dropped.
                Fragment page = ((HomePagerAdapter) pager.getAdapter()).getFragment(recipes);
                if (page instanceof NavigationFragment) {
                    recipesFragment = (NavigationFragment) page;
                }
            }

            if (recipesFragment instanceof RecipeFragment) {
                RecipeFragment fragment = (RecipeFragment) recipesFragment;
                String recipeId = data.getQueryParameter("recipe_id");

                Timber.d("Branch Recipes Deep Link recipe_id is not null? %s", recipeId != null);
                FragmentNavigator navigator = FragmentNavigator.instance;
                // A missing or empty recipe_id takes the search path, and any other value is
                // parsed as a recipe id.
                if (recipeId == null || recipeId.isEmpty()) {
                    String tags = null;
                    String term = null;
                    String ingredient = null;
                    String ids = null;
                    Integer duration = null;
                    Integer plateType = null;
                    String difficulty = null;
                    Boolean featured = null;
                    // Each name is visited once and getQueryParameter gives its first value. A
                    // duration or plate_type that is not an integer is ignored.
                    for (String param : parameters) {
                        String value = data.getQueryParameter(param);
                        switch (param) {
                            case "title":
                                term = value;
                                break;
                            case "ingredient":
                                ingredient = value;
                                break;
                            case "duration":
                                try {
                                    duration = Integer.parseInt(value);
                                } catch (NumberFormatException e) {
                                    Timber.d("Branch Recipes Deep Link ignoring duration %s", value);
                                }
                                break;
                            case "plate_type":
                                try {
                                    plateType = Integer.parseInt(value);
                                } catch (NumberFormatException e) {
                                    Timber.d("Branch Recipes Deep Link ignoring plate_type %s", value);
                                }
                                break;
                            case "tags":
                                tags = value;
                                break;
                            case "difficulty":
                                difficulty = value;
                                break;
                            case "ids":
                                ids = value;
                                break;
                            case "featured":
                                // Only the exact text 1 counts as featured; any other value, such
                                // as true, gives false.
                                featured = value.equals("1");
                                break;
                        }
                    }

                    final CategoryViewHolder holder = fragment.presenter;
                    // A null presenter leaves the search unhandled; otherwise the presenter is
                    // initialized once before the search fragment is attached to it.
                    if (holder != null) {
                        if (!holder.initialized) {
                            holder.initialize();
                        }
                        final Bundle bundle = new Bundle();
                        bundle.putString("term", term);
                        bundle.putString("ingredient", ingredient);
                        // Integer and boolean keys are put only when a value was parsed, so the
                        // search fragment sees them as absent rather than zero or false, while
                        // string keys are always put, possibly as null.
                        if (duration != null) {
                            bundle.putInt("duration", duration);
                        }
                        if (plateType != null) {
                            bundle.putInt("plate_type", plateType);
                        }
                        bundle.putString("tags", tags);
                        bundle.putString("difficulty", difficulty);
                        bundle.putString("ids", ids);
                        if (featured != null) {
                            bundle.putBoolean("featured", featured);
                        }
                        // The search fragment is stored on the holder and given a CategoryHolder
                        // over it as filter listener before it is pushed under the recipesearch
                        // tag.
                        holder.searchFragment = new RecipeSearchFragment();
                        holder.searchFragment.setArguments(bundle);
                        holder.searchFragment.filterListener = new CategoryHolder(holder);

                        NavigationFragment host = navigator.host;
                        // Without a navigation host the search fragment is built and stored on the
                        // holder but never shown.
                        if (host != null) {
                            host.pushFragment(R.id.recipe_root_layout, holder.searchFragment, "recipesearch");
                        }
                    }
                } else {
                    // A recipe_id that is not numeric leaves the link ignored.
                    int id;
                    try {
                        id = Integer.parseInt(data.getQueryParameter("recipe_id"));
                    } catch (NumberFormatException e) {
                        Timber.d("Branch Recipes Deep Link ignoring recipe_id %s", recipeId);
                        return;
                    }

                    final CategoryViewHolder holder = fragment.presenter;
                    if (holder != null) {
                        if (!holder.initialized) {
                            holder.initialize();
                        }
                        // With a null presenter no detail opens, but the id below is still logged.
                        navigator.showRecipeDetail(id);
                    }

                    Timber.d("Branch Recipes Deep Link with recipe_id %s", id);
                }
            }
        }
    }

    private void run(NavigationFragment owner) {
        NavigationFragment navigationFragment = owner;
        // Pending transactions run first so that the back step and the pop act on an up-to-date
        // back stack.
        if (navigationFragment.canApplyChanges()) {
            FragmentManager fragmentManager = navigationFragment.fragmentManager;
            fragmentManager.executePendingTransactions();
            navigationFragment.onBackFromRoot();
            navigationFragment.popFragment();
        }
    }
}
