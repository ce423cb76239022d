/*
 * Handles three kinds of UI events through one object: favourite clicks on recipe lists, errors
 * passed to onError, and row popup-menu items. A favourite click either queues the change on the
 * recipe database's query executor, sends a non-premium user to MealActionFreeActivity, or opens
 * the recipe detail through FragmentNavigator. An error hides a view and shows a dialog whose
 * positive button is given the Throwable. Menu items open a delete confirmation or mark a
 * reference measurement. A kind made for one method falls into another method's default branch,
 * which casts first and second to that branch's types.
 */
package com.google.firebase.firestore.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import actions.DialogClickHandler;

import app.billing.PurchaseErrorHandler;
import app.choice.BiometricsAdapter;
import app.choice.FileListAdapter;
import app.callbacks.ConfigDialogClickListener;
import app.selnelia.ErrorFragment;
import app.diet.UserSession;
import app.filesection.AppHelpers;
import app.meal.PlanFragment;
import app.meal.RetryClickListener;
import app.navigation.FragmentNavigator;
import app.recipes.ui.FavouriteRunnable;
import app.recipes.ui.RecipeCategoriesFragment;
import app.recipes.ui.RecipeSearchFragment;

import com.pelrolor.nootric.MealActionFreeActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.recipesdb.RecipeDatabase;

import app.alerts.DialogParams;

import snackbar.SnackbarFactory;
import analytics.Analytics;
import dialogs.AlertDialogBuilder;

import java.util.HashMap;

/**
 * Every method casts first and second according to kind, and each method checks a different set of
 * kind values. An instance is therefore only meaningful for the method its kind was built for.
 */
public final class SharedActionHandler implements PurchaseErrorHandler, PopupMenu.OnMenuItemClickListener {
    /**
     * Cast per branch: a fragment for favourite clicks and errors, an adapter for menu items.
     */
    public final Object first;
    /**
     * Chooses the branch in every method: 12 for the categories list in onFavouriteClick, 11 for
     * the error screen in onError, 15 and 16 in onMenuItemClick; any other value takes each
     * method's default branch.
     */
    public final int kind;
    /**
     * Cast per branch: the recipe database, the view hidden on error, or the file or measurement
     * of the menu's row.
     */
    public final Object second;

    public SharedActionHandler(int id, Object first, Object second) {
        this.kind = id;
        this.first = first;
        this.second = second;
    }

    /**
     * Only a click on the recipe_favourite view changes the favourite; a click anywhere else in
     * the row opens the recipe detail by id. Kind 12 serves the categories list and every other
     * kind the search list; the two differ only in the FavouriteRunnable modes (0 and 1 against 2
     * and 3) and in the view the snackbar is anchored on.
     */
    public void onFavouriteClick(View v, final Recipe recipe) {
        int id = this.kind;
        FragmentNavigator navigator = FragmentNavigator.INSTANCE;
        Object obj = this.second;
        Object obj2 = this.first;

        switch (id) {
            case 12:
                final RecipeCategoriesFragment recipeCategoriesFragment = (RecipeCategoriesFragment) obj2;
                final RecipeDatabase recipeDatabase = (RecipeDatabase) obj;
                if (v.getId() == R.id.recipe_favourite) {
                    if (recipe.isFavourite()) {
                        // An already-favourite recipe is handled with mode 0 on the query executor,
                        // with no premium check and no feedback.
                        recipeDatabase.getQueryExecutor().execute(new FavouriteRunnable(recipeDatabase, recipe, 0));
                    } else if (!UserSession.isPremium()) {
                        if (recipeCategoriesFragment.getActivity() != null) {
                            recipeCategoriesFragment.startActivity(new Intent(recipeCategoriesFragment.getActivity(), MealActionFreeActivity.class));
                        }
                    } else {
                        // The write is queued before the activity check, so the favourite is
                        // stored even after the fragment has left its activity; only the snackbar
                        // and both events are skipped then.
                        recipeDatabase.getQueryExecutor().execute(new FavouriteRunnable(recipeDatabase, recipe, 1));
                        if (recipeCategoriesFragment.getActivity() != null) {
                            SnackbarFactory.make(v, v.getResources().getText(2131886744), -1).show();
                            // The same save is reported twice: to Analytics with title-case keys
                            // and to AppHelpers as a recipe save with snake-case keys.
                            HashMap<String, Object> eventData = new HashMap<>();
                            eventData.put("Recipe ID", recipe.getId());
                            eventData.put("Recipe Title", recipe.getTitle());
                            Analytics.logEvent("Favourite Recipe", eventData);

                            String recipeTitle = recipe.getTitle();
                            int recipeId = recipe.getId();

                            HashMap<String, Object> recipeInfo = new HashMap<>();
                            recipeInfo.put("recipe_title", recipeTitle);
                            recipeInfo.put("recipe_id", recipeId);

                            AppHelpers.getInstance().sendEvent("recipe", "save", recipeInfo);
                        }
                    }
                } else {
                    navigator.showRecipeDetail(recipe.getId());
                }
                return;

            default:
                RecipeSearchFragment recipeSearchFragment = (RecipeSearchFragment) obj2;
                final RecipeDatabase finalRecipeDatabase = (RecipeDatabase) obj;
                if (v.getId() == R.id.recipe_favourite) {
                    if (recipe.isFavourite()) {
                        // The search list uses mode 2 for a recipe that is already a favourite,
                        // again with no premium check and no feedback.
                        finalRecipeDatabase.getQueryExecutor().execute(new FavouriteRunnable(finalRecipeDatabase, recipe, 2));
                    } else if (!UserSession.isPremium()) {
                        if (recipeSearchFragment.getActivity() != null) {
                            recipeSearchFragment.startActivity(new Intent(recipeSearchFragment.getActivity(), MealActionFreeActivity.class));
                        }
                    } else {
                        finalRecipeDatabase.getQueryExecutor().execute(new FavouriteRunnable(finalRecipeDatabase, recipe, 3));
                        if (recipeSearchFragment.getActivity() != null) {
                            // Here the snackbar is anchored on the fragment's rootView rather than
                            // on the clicked view.
                            SnackbarFactory.make(recipeSearchFragment.rootView, recipeSearchFragment.rootView.getResources().getText(2131886744), -1).show();
                            HashMap<String, Object> eventData = new HashMap<>();
                            eventData.put("Recipe ID", recipe.getId());
                            eventData.put("Recipe Title", recipe.getTitle());
                            Analytics.logEvent("Favourite Recipe", eventData);

                            String recipeTitle = recipe.getTitle();
                            int recipeId = recipe.getId();

                            HashMap<String, Object> recipeInfo = new HashMap<>();
                            recipeInfo.put("recipe_title", recipeTitle);
                            recipeInfo.put("recipe_id", recipeId);

                            AppHelpers.getInstance().sendEvent("recipe", "save", recipeInfo);
                        }
                    }
                } else {
                    navigator.showRecipeDetail(recipe.getId());
                }
                return;
        }
    }

    /**
     * Kind 11 builds the dialog for an ErrorFragment and every other kind for a PlanFragment. Both
     * hide the view in second first, then show the same title, message and buttons; only the
     * positive listener differs, and each gets the fragment and the Throwable. The message view is
     * found on the dialog returned by show(), and LinkMovementMethod makes links in the message
     * text respond to taps.
     */
    @Override // app.billing.PurchaseErrorHandler
    public void onError(Throwable th) {
        switch (this.kind) {
            case 11:
                ErrorFragment errorFragment = (ErrorFragment) this.first;

                View selection = (View) this.second;
                selection.setVisibility(View.GONE);

                // getActivity may return null here, whereas the plan branch uses requireActivity,
                // which throws IllegalStateException when the fragment has no activity.
                AlertDialogBuilder builder = new AlertDialogBuilder(errorFragment.getActivity());
                ((DialogParams) builder.params).title = errorFragment.getString(2131886841);
                ((DialogParams) builder.params).message = errorFragment.getString(2131886839);
                builder.setPositiveButton(2131886838, new DialogClickHandler(1, errorFragment, th));
                builder.setNegativeButton(android.R.string.cancel, new ConfigDialogClickListener(6));

                ((TextView) builder.show().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                return;
            default:
                PlanFragment planFragment = (PlanFragment) this.first;

                View planSelection = (View) this.second;
                planSelection.setVisibility(View.GONE);

                AlertDialogBuilder planBuilder = new AlertDialogBuilder(planFragment.requireActivity());
                ((DialogParams) planBuilder.params).title = planFragment.getString(2131886841);
                ((DialogParams) planBuilder.params).message = planFragment.getString(2131886839);
                planBuilder.setPositiveButton(2131886838, new RetryClickListener(planFragment, th, 0));
                planBuilder.setNegativeButton(android.R.string.cancel, new ConfigDialogClickListener(6));

                ((TextView) planBuilder.show().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                return;
        }
    }


    /**
     * An item of a row's popup menu. Kind 15, a file (first the adapter, second the file): delete,
     * once confirmed (DialogClickHandler 3). Kind 16, a measurement (first the adapter, second the
     * measurement): mark it as the reference, or delete it once confirmed (DialogClickHandler 4).
     */
    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            // Kind 15 never reads item, so every item in the file menu leads to the delete
            // confirmation.
            case 15: {
                FileListAdapter adapter = (FileListAdapter) this.first;
                new AlertDialog.Builder(adapter.getContext()).setMessage(R.string.question_really_delete)
                        .setPositiveButton(android.R.string.yes, new DialogClickHandler(3, adapter, this.second))
                        .setNegativeButton(android.R.string.no, new ConfigDialogClickListener(10)).show();
                return true;
            }
            case 16: {
                BiometricsAdapter adapter = (BiometricsAdapter) this.first;
                // Any item other than action_reference leads to the delete confirmation.
                if (item.getItemId() == R.id.action_reference) {
                    adapter.listener.markAsReference((APIResponses.FollowUpElement) this.second);
                } else {
                    new AlertDialog.Builder(adapter.getContext()).setMessage(R.string.weight_delete_confirm)
                            .setPositiveButton(android.R.string.yes, new DialogClickHandler(4, adapter, this.second))
                            .setNegativeButton(android.R.string.no, new ConfigDialogClickListener(9)).show();
                }
                return true;
            }
            // Other kinds return false and leave the click unhandled; kinds 15 and 16 always
            // report it as handled.
            default:
                return false;
        }
    }
}
