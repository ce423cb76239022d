/*
 * Dispatches taps on the meal screen to one action, chosen by the kind fixed at construction, and
 * every action works on the MealFragment given with it. The premium-only actions (kinds 1, 5 and
 * 6) send free users to MealActionFreeActivity instead. Recipe saves and removals are not done
 * here: they are handed to RecipeActionRunnable on the database's query executor. A star rating is
 * set at once, while saving it is deferred to ActionDoneCallback once the fragment's animation has
 * run.
 */
package app.recipes.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.StringUtils;
import com.a2t.a2tlib.tools.security.Permissions;
import com.pelrolor.nootric.MealActionFreeActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.recipesdb.RecipeDatabase;

import java.util.HashMap;
import java.util.concurrent.Executor;

import analytics.Analytics;
import app.callbacks.ConfigDialogClickListener;
import app.callbacks.DialogActionListener;
import app.diet.DietCache;
import app.diet.UserSession;
import app.filesection.AppHelpers;
import config.AppConfig;
import dialogs.AlertDialogBuilder;
import snackbar.SnackbarFactory;
import unnamed.AppUtils;
import util.UserIdProvider;

/**
 * One instance is bound to each view. Because kind is final, a listener keeps the same behaviour
 * for its whole life.
 */
public final class ActionClickListener implements View.OnClickListener
{
    /**
     * Branch selector: 0 goes back, 1 saves the favourite, 2 and 9 open the plans screen, 3
     * closes, 4 shows the second tab, 5 and 6 change the amount, 7 shares, 8 takes a photo, and 10
     * rates. Any other value removes the recipe from the local table.
     */
    public final int kind;
    public final MealFragment fragment;

    public ActionClickListener(MealFragment instance, int kind)
    {
        this.kind = kind;
        this.fragment = instance;
    }

    @Override
    public final void onClick(View view)
    {
        app.recipes.ui.MealFragment mealFragmentInstance = this.fragment;
        switch (this.kind)
        {
            case 0:
                mealFragmentInstance.goBack();
                return;
            case 1:
                // Calling getClass() on INSTANCE does nothing but fail if INSTANCE is null; the
                // premium check itself is static.
                UserSession.INSTANCE.getClass();
                if (UserSession.isPremium())
                {
                    RecipesViewModel recipesViewModel = mealFragmentInstance.recipesViewModel;
                    Recipe recipe = mealFragmentInstance.recipe;
                    RecipeDatabase recipeDatabase = recipesViewModel.database;
                    // The insert goes to the database's query executor instead of running on this
                    // click. Kind 1 makes the runnable insert the whole recipe.
                    Executor executor = recipeDatabase.getQueryExecutor();
                    RecipeActionRunnable recipeActionRunnable = new RecipeActionRunnable(recipesViewModel, recipe, 1);
                    ((Executor) executor).execute(recipeActionRunnable);
                    // The insert is queued whether or not the fragment is attached. Only the
                    // snackbar and the tracking are skipped when there is no activity.
                    if (mealFragmentInstance.getActivity() != null)
                    {
                        int[] styleAttrs = SnackbarFactory.STYLE_ATTRS;
                        SnackbarFactory.make(view,view.getResources().getText(2131886744),-1).show();
                        // The same save is reported twice: to Analytics with title-case keys, and
                        // through AppHelpers with snake_case keys.
                        HashMap eventParams = new HashMap();
                        eventParams.put("Recipe ID", mealFragmentInstance.recipe.getId());
                        eventParams.put("Recipe Title", mealFragmentInstance.recipe.getTitle());
                        Analytics.track("Favourite Recipe", eventParams);
                        com.pelrolor.nootric.api.model.recipes.Recipe recipe2 = mealFragmentInstance.recipe;
                        String title = recipe2.getTitle();
                        int recipeId = recipe2.getId();
                        HashMap eventParams2;
                        eventParams2 = new HashMap<>();
                        eventParams2.put("recipe_title", title);
                        eventParams2.put("recipe_id", recipeId);
                        AppHelpers.getInstance().getClass();
                        AppHelpers.sendEvent("recipe", "save", eventParams2);
                    }
                }
                else if (mealFragmentInstance.getActivity() != null)
                {
                    // Free users get MealActionFreeActivity instead of the save, and only while
                    // the fragment has an activity.
                    mealFragmentInstance.startActivity(new Intent(mealFragmentInstance.getActivity(), MealActionFreeActivity.class));
                }
                return;
            case 2:
                NootricApplication.openFragmentContainer(mealFragmentInstance.getActivity(), "PlansFragment", null);
                return;
            case 3:
                // ask before closing when anything about the plate was already entered
                if (mealFragmentInstance.doneState != null || StringUtils.isNotEmpty(mealFragmentInstance.comment) || StringUtils.isNotEmpty(mealFragmentInstance.note) || mealFragmentInstance.rating > 0)
                {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(mealFragmentInstance.getActivity());
                    
                    dialogBuilder.setTitle(R.string.keep_plate_title);
                    dialogBuilder.setMessage(R.string.keep_plate_message);
                    dialogBuilder.setPositiveButton(R.string.close, new DialogActionListener(mealFragmentInstance, 3));
                    dialogBuilder.setNegativeButton(17039360,new ConfigDialogClickListener(6));
                    dialogBuilder.show();
                    // Closing happens later from the dialog's positive button
                    // (DialogActionListener kind 3), so this branch returns without calling
                    // close().
                    return;
                }
                // Nothing was entered (doneState null, empty comment and note, rating 0), so the
                // screen closes without asking.
                mealFragmentInstance.close();
                return;
            case 4:
                // Shows the second tab: 0 is VISIBLE and 8 is GONE, the tab colours are swapped,
                // and -1 is opaque white as an ARGB int.
                mealFragmentInstance.contentTwo.setVisibility(0);
                mealFragmentInstance.contentOne.setVisibility(8);
                mealFragmentInstance.tabOne.setBackgroundColor(Color.parseColor("#ededed"));
                mealFragmentInstance.tabTwo.setBackgroundColor(-1);
                mealFragmentInstance.tabOne.setTextColor(Color.parseColor("#979797"));
                mealFragmentInstance.tabTwo.setTextColor(Color.parseColor("#4a4a4a"));
                return;
            case 5:
                UserSession.INSTANCE.getClass();
                if (UserSession.isPremium())
                {
                    // Premium users pass +0.5 per tap; kind 6 mirrors this with -0.5.
                    mealFragmentInstance.adjustAmount(0.5);
                }
                else if (mealFragmentInstance.getActivity() != null)
                {
                    mealFragmentInstance.startActivity(new Intent(mealFragmentInstance.getActivity(), MealActionFreeActivity.class));
                }
                return;
            case 6:
                UserSession.INSTANCE.getClass();
                if (UserSession.isPremium())
                {
                    mealFragmentInstance.adjustAmount(-0.5);
                }
                else if (mealFragmentInstance.getActivity() != null)
                {
                    mealFragmentInstance.startActivity(new Intent(mealFragmentInstance.getActivity(), MealActionFreeActivity.class));
                }
                return;
            case 7:
                com.pelrolor.nootric.api.model.recipes.Recipe recipeDetail = mealFragmentInstance.recipe;
                // Sharing needs both an attached activity and a loaded recipe; if either is
                // missing, the tap does nothing.
                if (mealFragmentInstance.getActivity() == null || recipeDetail == null)
                {
                    return;
                }
                String string = AppConfig.getInstance().getBaseUrl();
                // An empty configured base URL falls back to the fixed default address.
                if (StringUtils.isEmpty(string))
                {
                    string = "https://www.recipes-app.example";
                }
                // Exactly one trailing slash is trimmed, so the path joins without a double slash.
                // For example, a base ending in "/" and recipe id 42 give base +
                // "/deeplink/recipes?recipe_id=42".
                String replaceUrl = string.endsWith("/") ? string.substring(0, string.length() - 1) : string;
                StringBuilder elapsedStr = AppUtils.newBuilder(replaceUrl, "/deeplink/recipes?recipe_id=");
                elapsedStr.append(recipeDetail.getId());
                String recipeContent = elapsedStr.toString();
                MealFragment filesSectionFragment = mealFragmentInstance;
                String shareMessage = filesSectionFragment.getString(R.string.share_recipe_description) + " " + recipeContent;
                // A plain-text ACTION_SEND is wrapped in a chooser, so the user picks the
                // receiving app.
                Intent tr = new Intent("android.intent.action.SEND");
                tr.setType("text/plain");
                tr.putExtra("android.intent.extra.TEXT", shareMessage);
                filesSectionFragment.startActivity(Intent.createChooser(tr, filesSectionFragment.getString(R.string.share_recipe)));
                HashMap eventParams = new HashMap();
                eventParams.put("Recipe ID", recipeDetail.getId());
                eventParams.put("Recipe Title", recipeDetail.getTitle());
                Analytics.track("Share Recipe", eventParams);
                return;
            case 8:
                // The user id, activity and progress dialog are captured now and handed to
                // MealPhotoState. The dialog is only created here, not shown.
                Integer dietId = UserIdProvider.getUserId(UserSession.INSTANCE);
                androidx.fragment.app.FragmentActivity activity = mealFragmentInstance.getActivity();
                ProgressDialog progressDialog = ProgressDialogFactory.createIndeterminated(mealFragmentInstance.getActivity(),R.string.upload_progress_message,0,true,false);
                // kept in a static field so the permission result can reach it
                DietCache.permissionCallback = new MealPhotoState(mealFragmentInstance,activity,progressDialog,dietId);
                // Asks for the camera permission with request code 1, passing the same callback
                // object that was just stored.
                Permissions.checkPermission(1,"android.permission.CAMERA",mealFragmentInstance.getActivity(),DietCache.permissionCallback);
                return;
            case 9:
                NootricApplication.openFragmentContainer(mealFragmentInstance.getActivity(), "PlansFragment", null);
                return;
            case 10:
                mealFragmentInstance.trackAction("rate");
                // The star is found from the clicked view's id. A view matching none of the four
                // ids leaves rating unchanged, and the UI is still refreshed with the old value.
                if (view.getId() == R.id.rating_star_1)
                {
                    mealFragmentInstance.rating = 1;
                }
                else if (view.getId() == R.id.rating_star_2)
                {
                    mealFragmentInstance.rating = 2;
                }
                else if (view.getId() == R.id.rating_star_3)
                {
                    mealFragmentInstance.rating = 3;
                }
                else if (view.getId() == R.id.rating_star_4)
                {
                    mealFragmentInstance.rating = 4;
                }
                mealFragmentInstance.updateRatingUi(mealFragmentInstance.rating, true);
                // Saving and the Rate event run in ActionDoneCallback mode 0 after the animation,
                // following this updateRatingUi call with true.
                mealFragmentInstance.runAfterAnimation(new ActionDoneCallback(mealFragmentInstance, 0));
                return;
            default:
                // Removes the recipe from the local table: RecipeActionRunnable kind 0 deletes by
                // id on the query executor.
                RecipesViewModel hashMap = mealFragmentInstance.recipesViewModel;
                com.pelrolor.nootric.api.model.recipes.Recipe countedView = mealFragmentInstance.recipe;
                RecipeDatabase databaseRef = hashMap.database;
                Executor backgroundExecutorRef = databaseRef.getQueryExecutor();
                RecipeActionRunnable action = new RecipeActionRunnable(hashMap, countedView, 0);
                ((Executor) backgroundExecutorRef).execute(action);
                return;
        }
    }
}
