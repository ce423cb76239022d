/*
 * Delivers the results of asynchronous work back to screens. One TaskCallback class serves many
 * callers, and the integer callbackId chosen at construction decides what done() and error() do
 * and which type target and the result are cast to. Several ids form chains, where each step
 * builds the next TaskCallback with itself as target, so later steps reach earlier state by
 * walking nested target fields. Case 10 uploads a meal photo and hands the stored key to 9. Case 6
 * parks a 5 callback for the crop screen, then 5 uploads the profile photo and passes its URL to
 * 4. Callers must pair each id with the result type and target that its branch expects, or the
 * casts fail at run time.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.MathUtils;
import com.a2t.a2tlib.tools.StringUtils;
import com.a2t.a2tlib.tools.WebUtils;
import com.pelrolor.nootric.CropActivity;
import com.pelrolor.nootric.MealActionFreeActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.OnBoardingActivity;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.NootricAPIException;
import com.pelrolor.nootric.api.model.AdvertNotification;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.api.model.recipes.RecipeCategory;
import com.pelrolor.nootric.home.HomeActivity;
import com.pelrolor.nootric.surveys.SurveyActivity;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

import actions.DietOutdatedChecker;
import actions.HistoryClickListener;
import actions.HomeFragment;
import actions.LogoutCallback;
import actions.MultiResultCallback;
import actions.NootricWebViewClient;
import analytics.Analytics;
import app.chat.ChatFragment;
import app.db.schema.FileUploader;
import app.navigation.FragmentNavigator;
import app.diet.UserSession;
import app.selnelia.ActionCallback;
import app.filesection.AppHelpers;
import app.home.BiometricsModel;
import app.home.ContentAdapter;
import app.home.WeightStatsState;
import app.meal.ImageDetailFragment;
import app.diet.NavigationFragment;
import app.recipes.ui.ActionDoneCallback;
import app.recipes.ui.ActivityHolder;
import app.recipes.ui.CategoryHolder;
import app.recipes.ui.CategoryViewHolder;
import app.recipes.ui.MealFragment;
import app.recipes.ui.MealPhotoState;
import app.recipes.ui.RecipeCategoriesFragment;
import app.recipes.ui.RecipeDetailFragment;
import app.recipes.ui.RecipeImageCallback;
import app.recipes.ui.RecipeSearchFragment;
import app.registration.ConditionsCallback;
import app.registration.GoogleRegisterCallback;
import app.registration.IntroStepFragment;
import app.selnelia.LinkSpan;
import app.registration.RegistrationFragment;
import app.survey.SurveyState;
import app.survey.SurveyStateObserver;
import callbacks.ConditionsRunnable;
import unnamed.AppUtils;
import unnamed.TaskRunnable;
import config.AppConfig;
import config.CountryRepository;
import exceptions.RegistrationException;
import handlers.ActionHandler;
import imagecache.CachePolicy;
import imageload.ImageTransitions;
import prefs.Prefs;
import util.UserIdProvider;
import tasks.BitmapDisplayTask;
import tracking.InstallTracker;
import ui.AuthCallback;
import ui.DietDialogClickListener;
import ui.MenuClickListener;
import ui.ProfileFragment;
import upload.UploadTask;

// Shared callback; callbackId selects what done() and error() do with the target.
public final class TaskCallback extends HostHolder {
    /**
     * Picks the branch in done() and error(). An id with no done() case falls to the chat-link
     * default, and an id with no error() case falls to the plain super.error call.
     */
    public final int callbackId;
    /**
     * Kept here as well as passed to super so that chained ids can walk it directly. For example,
     * case 9 follows four target hops to reach the MealPhotoState.
     */
    public final Object target;

    /**
     * Nothing checks that target suits callbackId, so a mismatched pair shows up only as a
     * ClassCastException when done() or error() runs.
     */
    public TaskCallback(final Object target, final int callbackId) {
        super(target);
        this.callbackId = callbackId;
        this.target = target;
    }

    /** target, under the name the no-plan button (ClickDispatcher 1) reads: the diet-day checker. */
    public final Object getChecker() {
        return target;
    }

    private void logError(final String s, final Throwable t) {
    }

    /**
     * Casts o to the type the current id expects and updates that id's target. Ids 1, 2, 7, 21 and
     * others check whether the target screen can still take changes, and return quietly when it
     * cannot.
     */
    @Override
    public final void done(final Object o) {
        switch (this.callbackId) {
            default: {
                // Default branch: o is a link string from the chat screen, and target must be a
                // ChatFragment.
                final String s = (String) o;
                final ChatFragment chatFragment = (ChatFragment) this.target;
                // A link with the custom-scheme prefix closes the chat screen and is routed inside
                // the app. Any other value, null included, goes to the browser helper in the else
                // branch.
                if (s != null && s.startsWith("nootric://")) {
                    // RESULT_OK (-1) and the close extra are set before finish() so the launching
                    // screen receives them with the result.
                    final Intent intent = new Intent();
                    intent.putExtra("close", true);
                    ((Fragment) chatFragment).requireActivity().setResult(-1, intent);
                    ((Fragment) chatFragment).requireActivity().finish();
                    // The deep link is dispatched after finish(), using the finishing activity. It
                    // is handled only when the parsed scheme matches and a host exists, so a bare
                    // prefix with no host just closes the screen.
                    final Uri parse = Uri.parse(s);
                    if ("nootric".equals(parse.getScheme()) && parse.getHost() != null) {
                        NootricApplication.handleDeepLink(((Fragment) chatFragment).requireActivity(), parse, false);
                        break;
                    }
                } else {
                    WebUtils.openInWeb(((Fragment) chatFragment).requireActivity(), s);
                    break;
                }
                break;
            }
            case 22: {
                // o is the list of answers to submit, and target is the survey screen.
                final List payload = (List) o;
                final SurveyActivity surveyActivity = (SurveyActivity) this.target;
                // Both the observer and the click listener get this callback with index 4. The
                // button therefore submits the payload held here, and the submitting state is
                // observed for the lifetime of the activity.
                SurveyState.INSTANCE.submitting.observe(surveyActivity, new SurveyStateObserver(this, 4));
                surveyActivity.submitButton.setOnClickListener((View.OnClickListener) new IndexedClickListener(4, this, payload));
                break;
            }
            case 21: {
                final User user = (User) o;
                final RegistrationFragment registrationFragment = (RegistrationFragment) this.target;
                final Activity activity = ((Fragment) registrationFragment).getActivity();
                // The activity is finished before onRegistered() runs. Nothing happens when the
                // fragment is detached (activity null) or canApplyChanges() is false.
                if (activity != null && registrationFragment.canApplyChanges()) {
                    activity.finish();
                    registrationFragment.onRegistered();
                    break;
                }
                break;
            }
            case 20: {
                final User user = (User) o;
                // The target is an ActionCallback whose own target is an IndexedClickListener. Its
                // source is the intro step and its payload is the activity to close.
                final IndexedClickListener indexedClickListener = (IndexedClickListener) ((ActionCallback) this.target).target;
                // Conditions are fetched only for group 1 or 2 with no acceptance recorded, and
                // only if they were not yet shown. For example, group 2 with conditions_accepted
                // null and conditionsShown false fetches the text. Group 1 with an acceptance
                // present, or a null user, finishes the activity instead.
                if (user != null && user.group_data_exchange != null && !((IntroStepFragment) indexedClickListener.source).conditionsShown && ((user.group_data_exchange == 1 && user.conditions_accepted == null) || (user.group_data_exchange == 2 && user.conditions_accepted == null))) {
                    final IntroStepFragment introStepFragment = (IntroStepFragment) indexedClickListener.source;
                    APIHelper.getInstance().getConditionsText(user.user_id, new ConditionsCallback(introStepFragment, user));
                    break;
                }
                ((Activity) indexedClickListener.payload).finish();
                break;
            }
            case 19: {
                // The spinner is dismissed before onRegistered() so it does not outlive the
                // registration flow.
                ProgressDialogFactory.dismiss(((GoogleRegisterCallback) this.target).fragment.progressDialog);
                ((GoogleRegisterCallback) this.target).fragment.onRegistered();
                break;
            }
            case 18: {
                final List payload = (List) o;
                final OnBoardingActivity onBoardingActivity = (OnBoardingActivity) this.target;
                final int defaultValue = OnBoardingActivity.DEFAULT_VALUE;
                // 8 is View.GONE and 0 is View.VISIBLE, so the loading view is swapped for the
                // content.
                onBoardingActivity.loadingView.setVisibility(8);
                onBoardingActivity.contentView.setVisibility(0);
                // A no-argument Handler posts to the calling thread's Looper. With a delay of 0
                // the display task runs after the current message, once the visibility change has
                // been applied.
                new Handler().postDelayed((Runnable) new BitmapDisplayTask(onBoardingActivity, payload, 15, false), 0L);
                break;
            }
            case 17: {
                final User user = (User) o;
                final ActivityHolder activityHolder = (ActivityHolder) ((MultiResultCallback) this.target).target;
                // The logged-in state is cleared on both paths below, and also on the error path
                // of id 17.
                NootricApplication.loggedInState.setValue(Boolean.FALSE);
                final Activity activity = (Activity) activityHolder.activity;
                if (user.isRegistered()) {
                    final Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("logged_in", true);
                    activity.startActivity(intent);
                    // The caller is finished only when it is not already a HomeActivity. A home
                    // screen that starts a fresh home screen therefore stays in the back stack.
                    if (!(activity instanceof HomeActivity)) {
                        activity.finish();
                        break;
                    }
                    break;
                }
                else {
                    final Intent intent = new Intent(activity, OnBoardingActivity.class);
                    // The flag is stored before onboarding starts. Error 17 writes the same flag
                    // and takes the same route.
                    Prefs.putBoolean("external_login_done", true);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                }
            }
            case 16: {
                final List payload = (List) o;
                final MealActionFreeActivity mealActionFreeActivity = (MealActionFreeActivity) this.target;
                // New items are appended, not substituted, so repeated results accumulate in the
                // adapter.
                mealActionFreeActivity.items.addAll(payload);
                mealActionFreeActivity.adapter.notifyDataSetChanged();
                for (int i = 0; i < payload.size(); ++i) {
                    final TabLayout tabLayout = mealActionFreeActivity.tabLayout;
                    // One tab is added per new item, and a tab is selected only if the layout was
                    // empty when it was added. For example, adding 3 items to an empty layout
                    // selects only the first tab, and a later call adding 2 more selects none.
                    tabLayout.addTab(tabLayout.newTab(), tabLayout.getTabCount() == 0);
                }
                break;
            }
            case 15: {
                final String s = (String) o;
                final ImageDetailFragment imageDetailFragment = (ImageDetailFragment) this.target;
                NootricApplication.handleUrl(imageDetailFragment.getActivity(), s);
                // This uses contains, not startsWith, so the screen closes whenever the prefix
                // appears anywhere in the URL, after handleUrl has already run.
                if (s.contains("nootric://")) {
                    ((Fragment) imageDetailFragment).requireActivity().finish();
                    break;
                }
                break;
            }
            case 14: {
                final List items = (List) o;
                final RecipeSearchFragment recipeSearchFragment = (RecipeSearchFragment) this.target;
                // Clearing before addAll replaces the previous results. An empty result still
                // shows the list, with no rows, and logs 0 results.
                recipeSearchFragment.resultItems.clear();
                recipeSearchFragment.resultItems.addAll(items);
                recipeSearchFragment.resultAdapter.notifyDataSetChanged();
                recipeSearchFragment.resultList.setVisibility(0);
                // The same term and count go to two trackers, with title-case keys for one and
                // snake_case keys for Firebase.
                final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                final Bundle bundle = new Bundle();
                hashMap.put("Search Term", recipeSearchFragment.searchTerm);
                hashMap.put("Num Results", items.size());
                bundle.putString("search_term", recipeSearchFragment.searchTerm);
                bundle.putInt("num_results", items.size());
                Analytics.trackEvent("Search Ingredients", hashMap);
                FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("search_ingredients", bundle);
                break;
            }
            case 13: {
                final String s = (String) o;
                // The adapter's context is cast to FragmentActivity, so the adapter must have been
                // built with an activity context.
                NootricApplication.handleUrl((FragmentActivity) ((ContentAdapter) this.target).context, s);
                break;
            }
            case 12: {
                NootricApplication.handleUrl((FragmentActivity) this.target, (String) o);
                break;
            }
            case 11: {
                final Bitmap bitmap = (Bitmap) o;
                // o is the decoded meal photo, and the target holds the meal screen, its activity
                // and the progress dialog.
                final MealPhotoState mealPhotoState = (MealPhotoState) this.target;
                // The display task is posted only while the state still holds an activity. Any
                // exception thrown while posting, such as a null activity from a detached
                // fragment, is logged instead of propagating.
                if (mealPhotoState.activity != null) {
                    try {
                        mealPhotoState.mealScreen.getActivity().runOnUiThread((Runnable) new BitmapDisplayTask(this, bitmap, 13, false));
                    }
                    catch (Exception cause) {
                        Timber.e(cause, "Upload Image Error\nnon message", new Object[0]);
                        cause.printStackTrace();
                    }
                    break;
                }
                break;
            }
            case 10: {
                // Hide the progress dialog, then upload the meal photo and continue with callback 9
                final Bitmap bitmap = (Bitmap) o;
                // The target is a BitmapDisplayTask wrapping a TaskCallback whose target is the
                // MealPhotoState, the same shape case 11 gives its BitmapDisplayTask.
                final TaskCallback photoCallback = (TaskCallback) ((BitmapDisplayTask) this.target).target;
                final MealPhotoState mealPhotoState = (MealPhotoState) photoCallback.target;
                mealPhotoState.activity.runOnUiThread(new TaskRunnable(mealPhotoState.progressDialog, 17));
                final MealPhotoState uploadState = (MealPhotoState) photoCallback.target;
                // The upload key combines the meal id with the current time. For example, meal 42
                // becomes meals/42/<millis>.jpg, so repeated uploads for one meal get distinct
                // keys.
                final String key = "meals/" + uploadState.mealId + "/" + System.currentTimeMillis() + ".jpg";
                final FileUploader uploader = FileUploader.getInstance();
                final FragmentActivity activity = uploadState.mealScreen.getActivity();
                final TaskCallback uploadCallback = new TaskCallback(this, 9);
                // The bucket is chosen by the configured environment and written onto the shared
                // uploader singleton just before the task starts.
                uploader.bucket = (String) AppConfig.bucketNames.get(AppConfig.getInstance().environment);
                new UploadTask(uploader, activity, key, bitmap, uploadCallback).execute(new Void[0]);
                break;
            }
            case 9: {
                final String s = (String) o;
                // The target is the case-10 callback, and its target is the BitmapDisplayTask. The
                // MealPhotoState sits one more hop further in.
                final BitmapDisplayTask displayTask = (BitmapDisplayTask) ((TaskCallback) this.target).target;
                // A non-null s is the stored photo key, so the meal screen is pointed at it and
                // refreshed. A null s only dismisses the dialog. Both paths end by switching the
                // screen to its photo state.
                if (s != null) {
                    final MealFragment mealScreen = ((MealPhotoState) ((TaskCallback) displayTask.target).target).mealScreen;
                    mealScreen.recipeKey = s;
                    mealScreen.refresh();
                    final MealPhotoState mealPhotoState = (MealPhotoState) ((TaskCallback) displayTask.target).target;
                    final MealFragment detailScreen = mealPhotoState.mealScreen;
                    final ProgressDialog progressDialog = mealPhotoState.progressDialog;
                    // The progress dialog is handed to RecipeImageCallback rather than dismissed
                    // here, so it stays up while the recipe is fetched.
                    detailScreen.fetchRecipe(new RecipeImageCallback(this, s, progressDialog));
                }
                else {
                    ProgressDialogFactory.dismiss(((MealPhotoState) ((TaskCallback) displayTask.target).target).progressDialog);
                }
                ((MealPhotoState) ((TaskCallback) displayTask.target).target).mealScreen.setState("photo");
                break;
            }
            case 8: {
                final String comment = (String) o;
                // The edited recipe screen is read from the listener's field b.
                final RecipeDetailFragment recipeDetailFragment = (RecipeDetailFragment) ((com.google.android.material.datepicker.SharedClickListener) this.target).b;
                recipeDetailFragment.comment = comment;
                // The comment is stored before fetchRecipe, so the refetch's ActionDoneCallback
                // sees the new value.
                recipeDetailFragment.fetchRecipe(new ActionDoneCallback(this, 1));
                break;
            }
            case 7: {
                final RecipeCategory recipeCategory = (RecipeCategory) o;
                final CategoryHolder holder = ((RecipeCategoriesFragment) this.target).holder;
                // With no holder the category result is dropped, and no event is sent.
                if (holder != null) {
                    final CategoryViewHolder categoryViewHolder = holder.categoryView;
                    categoryViewHolder.expanded = true;
                    final String title = recipeCategory.title;
                    final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("search_term", (Object) title);
                    AppHelpers.getInstance();
                    AppHelpers.sendEvent("recipe", "category", hashMap);
                    final Bundle arguments = new Bundle();
                    arguments.putString("tags", recipeCategory.tags);
                    arguments.putString("categoryTitle", recipeCategory.title);
                    // Optional filters are put only when non-null, so missing ones stay absent
                    // from the Bundle instead of being written as 0 or null. The int casts unbox
                    // the values.
                    if (recipeCategory.duration != null) {
                        arguments.putInt("duration", (int) recipeCategory.duration);
                    }
                    if (recipeCategory.plate_type != null) {
                        arguments.putInt("plate_type", (int) recipeCategory.plate_type);
                    }
                    if (recipeCategory.difficulty != null) {
                        arguments.putString("difficulty", recipeCategory.difficulty);
                    }
                    final ActionHandler filterListener = new ActionHandler(holder, 16);
                    final RecipeSearchFragment fragment = new RecipeSearchFragment();
                    fragment.setArguments(arguments);
                    fragment.filterListener = filterListener;
                    // The fragment is stored on the view holder even when no navigator host exists
                    // to show it.
                    categoryViewHolder.fragment = fragment;
                    final NavigationFragment navigator = FragmentNavigator.INSTANCE.host;
                    // Without a registered host the search screen is built but never pushed.
                    if (navigator != null) {
                        navigator.pushFragment(2131297176, fragment, "recipesearch");
                    }
                    break;
                }
                break;
            }
            case 6: {
                final Bitmap bitmap = (Bitmap) o;
                final AuthCallback authCallback = (AuthCallback) this.target;
                try {
                    // The bitmap and the follow-up callback go to the crop screen through static
                    // fields, not the Intent. The crop step later reaches case 5 through
                    // pendingCallback.
                    final Activity activity = (Activity) authCallback.payload;
                    final Intent intent = new Intent(activity, CropActivity.class);
                    InstallTracker.pendingBitmap = bitmap;
                    intent.putExtra("is_profile", true);
                    ((ProfileFragment) authCallback.owner).startActivity(intent);
                    InstallTracker.pendingCallback = new TaskCallback(this, 5);
                }
                catch (IllegalStateException cause) {
                    // Fragment.startActivity throws IllegalStateException when the fragment is
                    // detached. In that case pendingCallback is never set.
                    cause.printStackTrace();
                }
                break;
            }
            case 5: {
                final Bitmap bitmap = (Bitmap) o;
                // The target is the case-6 callback, whose target is the AuthCallback holding the
                // profile screen as owner.
                final AuthCallback authCallback = (AuthCallback) ((TaskCallback) this.target).target;
                ((ProfileFragment) authCallback.owner).profileImage.setImageBitmap(bitmap);
                // The cropped bitmap is shown at once, before the upload finishes. The storage key
                // is built from the current user id with a profiles/ prefix and a .jpg suffix.
                final String key = AppUtils.buildKey(UserSession.getUserId(), "profiles/", ".jpg");
                final FileUploader uploader = FileUploader.getInstance();
                final FragmentActivity activity = ((ProfileFragment) authCallback.owner).getActivity();
                // The uploaded image URL arrives in case 4 with this callback as target, and error
                // 4 walks back through it to the profile screen.
                final TaskCallback uploadCallback = new TaskCallback(this, 4);
                uploader.bucket = (String) AppConfig.bucketNames.get(AppConfig.getInstance().environment);
                new UploadTask(uploader, activity, key, bitmap, uploadCallback).execute(new Void[0]);
                break;
            }
            case 4: {
                final String imageUrl = (String) o;
                // Only the image URL argument is non-null in this profile update. The reply goes
                // to a LogoutCallback with id 3.
                APIHelper.getInstance().updateUser(String.valueOf(UserSession.getUserId()), null, null, null, null, null, null, imageUrl, new LogoutCallback(3));
                break;
            }
            case 3: {
                final User user = (User) o;
                final ProfileFragment profileFragment = (ProfileFragment) this.target;
                // o is the loaded user, and the profile screen is rebuilt from it.
                profileFragment.rowContainer.setVisibility(0);
                final FragmentActivity activity = profileFragment.getActivity();
                profileFragment.emailText.setVisibility(0);
                profileFragment.infoContainer.setVisibility(0);
                profileFragment.profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                profileFragment.avatarOverlay.setVisibility(0);
                // The image container always gets the photo-change click listener. Only the
                // listener on the image itself is removed below for inactive countries.
                profileFragment.imageContainer.setOnClickListener((View.OnClickListener) new ActionClickListener(6, profileFragment, activity));
                // An empty plan name hides the plan text. Otherwise the colour depends on whether
                // the session is premium.
                if (StringUtils.isNotEmpty(user.diet_plan_name)) {
                    profileFragment.dietPlanText.setText(profileFragment.getResources().getString(2131886675, new Object[] { user.diet_plan_name }));
                    if (UserSession.isPremium()) {
                        profileFragment.dietPlanText.setTextColor(profileFragment.getResources().getColor(2131035119, NootricApplication.instance.getTheme()));
                    }
                    else {
                        profileFragment.dietPlanText.setTextColor(profileFragment.getResources().getColor(2131034258, NootricApplication.instance.getTheme()));
                    }
                }
                else {
                    profileFragment.dietPlanText.setVisibility(8);
                }
                if (!CountryRepository.getInstance().isActive(profileFragment.getActivity())) {
                    profileFragment.profileImage.setOnClickListener((View.OnClickListener) null);
                }
                try {
                    // The cached name is displayed first, and then the cache is overwritten with
                    // the fresh first and last names. This render shows the previously cached
                    // name, and the next one shows the new name.
                    final String displayName = Prefs.getString("user_display_name", null);
                    if (displayName != null) {
                        profileFragment.nameText.setText((CharSequence) displayName);
                    }
                    final String email = Prefs.getString("user_email", null);
                    if (StringUtils.isNotEmpty(email)) {
                        profileFragment.emailText.setText((CharSequence) email);
                    }
                    Prefs.putString("user_display_name", user.first_name + " " + user.last_name, false);
                    if (!StringUtils.isEmpty(user.profile_image)) {
                        // skipMemoryCache(true) makes every load bypass Glide's memory cache, so a
                        // replaced photo at the same URL is read from the disk cache or the
                        // network.
                        Glide.with(profileFragment.profileImage).load(user.profile_image).transition(ImageTransitions.defaultTransition()).placeholder(2131165540).diskCacheStrategy(CachePolicy.DEFAULT).skipMemoryCache(true).into(profileFragment.profileImage);
                    }
                    else {
                        // With no profile image the placeholder is shown centred, undoing the
                        // CENTER_CROP set above.
                        profileFragment.profileImage.setImageResource(2131165540);
                        profileFragment.profileImage.setScaleType(ImageView.ScaleType.CENTER);
                    }
                }
                catch (Exception cause) {
                    cause.printStackTrace();
                }
                // The biometrics model is created lazily on first use and then shared through its
                // static field.
                if (BiometricsModel.instance == null) {
                    BiometricsModel.instance = new BiometricsModel();
                }
                final BiometricsModel biometricsModel = BiometricsModel.instance;
                final FragmentActivity chartActivity = profileFragment.getActivity();
                final View weightCard = profileFragment.weightCard;
                final LineChart weightChart = profileFragment.weightChart;
                final View chartLabel = profileFragment.chartLabel;
                final TextView bmiText = profileFragment.bmiText;
                final TextView weightText = profileFragment.weightText;
                final TextView goalText = profileFragment.goalText;
                final Button weightButton = profileFragment.weightButton;
                final ActionHandler actionHandler = new ActionHandler(profileFragment, 13);
                // The weight request fills the card views passed in. The ActionHandler with id 13
                // is bound to the profile screen.
                APIHelper.getInstance().getWeights(new WeightStatsState(biometricsModel, chartActivity, weightCard, weightChart, chartLabel, bmiText, weightText, goalText, weightButton, actionHandler));
                profileFragment.loadWeights();
                // Clearing first lets this branch run again without duplicating rows. It also
                // detaches the shared divider, which addView would otherwise reject because the
                // view still has a parent.
                profileFragment.rowContainer.removeAllViews();
                profileFragment.rowContainer.addView(profileFragment.createHeader(2131886686));
                final ViewGroup rowContainer = profileFragment.rowContainer;
                final HistoryClickListener historyClickListener = new HistoryClickListener(4);
                final View row = profileFragment.createRow(Integer.valueOf(2131165742), 2131165736, profileFragment.getString(2131886689), null, (View.OnClickListener) historyClickListener);
                rowContainer.addView(row);
                // The potassium row appears only when the stored biometric types string contains
                // that substring.
                if (Prefs.getString("biometric_types", null) != null && Prefs.getString("biometric_types", null).contains("potassium")) {
                    profileFragment.rowContainer.addView(profileFragment.createRow(Integer.valueOf(2131165460), 2131165736, profileFragment.getString(2131886681), null, (View.OnClickListener) new HistoryClickListener(5)));
                }
                profileFragment.rowContainer.addView(profileFragment.createRow(Integer.valueOf(2131165746), 2131165736, profileFragment.getString(2131886674), null, (View.OnClickListener) new HistoryClickListener(6)));
                // Two more history rows are added only for premium sessions.
                if (UserSession.isPremium()) {
                    profileFragment.rowContainer.addView(profileFragment.createRow(Integer.valueOf(2131165738), 2131165736, profileFragment.getString(2131886669), null, (View.OnClickListener) new HistoryClickListener(2)));
                    profileFragment.rowContainer.addView(profileFragment.createRow(Integer.valueOf(2131165560), 2131165736, profileFragment.getString(2131886672), null, (View.OnClickListener) new HistoryClickListener(3)));
                }
                profileFragment.rowContainer.addView(profileFragment.createHeader(2131886685));
                final String unitSystem = Prefs.getString("international_unitsystem", null);
                // Commas become dots before parsing. For example, "72,5" parses as 72.5, while
                // text that still fails to parse throws NumberFormatException out of done().
                float weight = Float.parseFloat(user.weight.replace(",", "."));
                final float heightMeters = Float.parseFloat(user.height.replace(",", ".")) / 100.0f;
                float heightSquared;
                // Metric example: weight 70 and height 175 give 1.75 m, squared 3.0625, so 70 /
                // 3.0625 ≈ 22.86. Any other value is treated as inches and pounds. For example, 70
                // in becomes 1.778 m and 154 lb becomes about 69.85 kg, giving about 22.1.
                if (unitSystem.equals("metric")) {
                    heightSquared = heightMeters * heightMeters;
                }
                else {
                    // Imperial: height in inches, weight in pounds
                    final float imperialHeightMeters = heightMeters * 100.0f * 2.54f / 100.0f;
                    weight *= 0.453592f;
                    heightSquared = imperialHeightMeters * imperialHeightMeters;
                }
                // The raw BMI is passed to roundToText with 1 as its precision argument and shown
                // as a row without a click listener.
                final String bmi = MathUtils.roundToText(weight / heightSquared, 1);
                profileFragment.rowContainer.addView(profileFragment.createRow(Integer.valueOf(2131165745), null, profileFragment.getString(2131886348), bmi, null));
                final View heightRow = profileFragment.createRow(Integer.valueOf(2131165741), 2131165736, profileFragment.getString(2131886308), "", (View.OnClickListener) new MenuClickListener(profileFragment, 0));
                // The truncated int of the stored height is used for display. For example, "175,9"
                // displays as 175.
                final int height = (int) (heightMeters * 100.0f);
                final TextView textView = (TextView) heightRow.findViewById(2131297142);
                try {
                    final String heightUnitSystem = Prefs.getString("international_unitsystem", null);
                    if (heightUnitSystem.equals("metric")) {
                        textView.setText((CharSequence) (height + " " + NootricApplication.instance.getResources().getString(2131886182)));
                    }
                    else if (heightUnitSystem.equals("english")) {
                        // English units split inches into feet and inches. For example, 70 shows
                        // as 5' 10''. A unit value other than metric or english leaves the text
                        // empty.
                        textView.setText((CharSequence) (height / 12 + "' " + height % 12 + "''"));
                    }
                }
                catch (Exception cause) {
                    cause.printStackTrace();
                }
                profileFragment.rowContainer.addView(heightRow);
                // Only "male" or "female" select a label. Any other or empty gender shows an empty
                // row.
                Integer genderText = null;
                if (!StringUtils.isEmpty(user.gender)) {
                    if (user.gender.equals("male")) {
                        genderText = 2131886292;
                    }
                    else if (user.gender.equals("female")) {
                        genderText = 2131886291;
                    }
                }
                profileFragment.rowContainer.addView(profileFragment.divider);
                final ViewGroup genderContainer = profileFragment.rowContainer;
                final MenuClickListener menuClickListener = new MenuClickListener(profileFragment, 1);
                final View genderRow = profileFragment.createRow(Integer.valueOf(2131165740), 2131165736, genderText != null ? profileFragment.getString(genderText.intValue()) : "", null, (View.OnClickListener) menuClickListener);
                genderContainer.addView(genderRow);
                profileFragment.rowContainer.addView(profileFragment.createHeader(2131886684));
                profileFragment.rowContainer.addView(profileFragment.createRow(Integer.valueOf(2131165748), Integer.valueOf(2131165750), UserSession.instance.getUserName(), null, (View.OnClickListener) new DietDialogClickListener(profileFragment, 1)));
                // Premium sessions get a plain subscription row with menu action 2. Others get
                // action 3 with replacement text and tinted icon and label.
                if (UserSession.isPremium()) {
                    profileFragment.rowContainer.addView(profileFragment.createRow(2131165747, 2131165736, profileFragment.getString(2131886236), null, (View.OnClickListener) new MenuClickListener(profileFragment, 2)));
                }
                else {
                    final View subscriptionRow = profileFragment.createRow(2131165747, 2131165736, profileFragment.getString(2131886236), null, (View.OnClickListener) new MenuClickListener(profileFragment, 3));
                    ((TextView) subscriptionRow.findViewById(2131297144)).setText(2131886296);
                    ((TextView) subscriptionRow.findViewById(2131297144)).setTextColor(profileFragment.getResources().getColor(2131035119, NootricApplication.instance.getTheme()));
                    ((ImageView) subscriptionRow.findViewById(2131297143)).setColorFilter(profileFragment.getResources().getColor(2131035119, NootricApplication.instance.getTheme()));
                    profileFragment.rowContainer.addView(subscriptionRow);
                }
                profileFragment.rowContainer.addView(profileFragment.createRow(2131165440, 2131165736, profileFragment.getString(2131886360), null, (View.OnClickListener) new MenuClickListener(profileFragment, 4)));
                profileFragment.rowContainer.addView(profileFragment.createRow(2131165744, 2131165736, profileFragment.getString(2131886677), null, (View.OnClickListener) new MenuClickListener(profileFragment, 5)));
                final View logoutRow = profileFragment.createRow(2131165760, 2131165736, profileFragment.getString(2131886253), null, (View.OnClickListener) new MenuClickListener(profileFragment, 6));
                ((ImageView) logoutRow.findViewById(2131297143)).setColorFilter(profileFragment.getResources().getColor(2131034279, NootricApplication.instance.getTheme()));
                profileFragment.rowContainer.addView(logoutRow);
                // The delete row carries the user object to its ActionClickListener and is tinted
                // in its own colour.
                final View deleteRow = profileFragment.createRow(2131165737, 2131165736, profileFragment.getString(2131886252), null, (View.OnClickListener) new ActionClickListener(7, profileFragment, user));
                ((TextView) deleteRow.findViewById(2131297144)).setTextColor(profileFragment.getResources().getColor(2131034252, NootricApplication.instance.getTheme()));
                ((ImageView) deleteRow.findViewById(2131297143)).setColorFilter(profileFragment.getResources().getColor(2131034252, NootricApplication.instance.getTheme()));
                profileFragment.rowContainer.addView(deleteRow);
                profileFragment.rowContainer.addView(profileFragment.createHeader(2131886683));
                profileFragment.rowContainer.addView(profileFragment.createRow(2131165735, 2131165736, profileFragment.getString(2131886678), null, (View.OnClickListener) new MenuClickListener(profileFragment, 7)));
                profileFragment.rowContainer.addView(profileFragment.createRow(2131165739, 2131165736, profileFragment.getString(2131886670), null, (View.OnClickListener) new MenuClickListener(profileFragment, 8)));
                profileFragment.rowContainer.addView(profileFragment.createRow(2131165752, 2131165736, profileFragment.getString(2131886679), null, (View.OnClickListener) new MenuClickListener(profileFragment, 9)));
                break;
            }
            case 2: {
                final User user = (User) o;
                // The target is a DietOutdatedChecker, and the home screen it holds is updated.
                final HomeFragment fragment = ((DietOutdatedChecker) this.target).fragment;
                // The section is cleared before the fragment check, so a detached screen still
                // loses its old diet section.
                fragment.clearSection(2131296749);
                if (fragment.canApplyChanges()) {
                    View view;
                    // A null plan id or one equal to 0 shows the no-plan layout. Its button
                    // dispatches through ClickDispatcher 1 with this callback.
                    if (user.diet_plan_id != null && !user.diet_plan_id.equals(0)) {
                        view = fragment.inflateSection(2131493011);
                    }
                    else {
                        view = fragment.inflateSection(2131493012);
                        view.findViewById(2131296734).setOnClickListener((View.OnClickListener) new ClickDispatcher(this, 1));
                    }
                    fragment.addSection(view, 2131296749);
                    break;
                }
                break;
            }
            case 1: {
                Timber.d("JPS_D LOAD ADVERTS LIST %s", o);
                final List<AdvertNotification> adverts = (List<AdvertNotification>) o;
                final HomeFragment fragment = (HomeFragment) this.target;
                // Nothing is changed on a detached screen, but scrollSettled below is still set,
                // as it is on the error path.
                if (fragment.canApplyChanges()) {
                    if (adverts.isEmpty()) {
                        HomeFragment.hideSection(fragment, 2131296714);
                    }
                    else {
                        // The API session cookie is copied into the WebView cookie store for the
                        // base URL before any advert loads, so advert requests carry it.
                        final String cookie = APIHelper.getInstance().getCookie();
                        final CookieManager cookieManager = CookieManager.getInstance();
                        final String baseUrl = AppConfig.getInstance().getBaseUrl();
                        cookieManager.setCookie(baseUrl, cookie);
                        final ViewGroup advertGroup = (ViewGroup) fragment.inflateSection(2131493003);
                        Timber.d("JPS_D ADVERT LIST " + adverts.size() + ": " + adverts, new Object[0]);
                        for (final AdvertNotification advertNotification : adverts) {
                            Timber.d("JPS_D ADVERT URL DONT START WITH nootric:// y es %s", advertNotification.url);
                            final WebView webView = new WebView(fragment.requireActivity());
                            // Each advert gets its own full-width WebView with a fixed height,
                            // stacked in the inflated group.
                            final int dimensionPixelSize = fragment.getResources().getDimensionPixelSize(2131099850);
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dimensionPixelSize);
                            layoutParams.setMargins(0, 0, 0, 0);
                            webView.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
                            Timber.d("JPS_D ADVER URL LOADED IS %s", AppConfig.getInstance().getBaseUrl() + "/" + advertNotification.url);
                            // Advert URLs are relative to the configured base URL. For example,
                            // url ads/a loads <base>/ads/a.
                            webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "/" + advertNotification.url);
                            // A click listener is attached only when the advert URL has the
                            // custom-scheme prefix. All adverts get the web client below.
                            if (advertNotification.url.startsWith("nootric://")) {
                                Timber.d("JPS_D ADVERT URL STARTS WITH nootric:// y es %s", advertNotification.url);
                                webView.setOnClickListener((View.OnClickListener) new IndexedClickListener(1, this, advertNotification));
                            }
                            webView.setWebViewClient(new NootricWebViewClient(this, webView));
                            final WebSettings settings = webView.getSettings();
                            settings.setJavaScriptEnabled(true);
                            settings.setBuiltInZoomControls(false);
                            advertGroup.addView((View) webView);
                        }
                        fragment.addSection(advertGroup, 2131296714);
                    }
                }
                // Set whether or not adverts were shown, so the screen no longer waits on this
                // request.
                fragment.scrollSettled = true;
                break;
            }
            case 0: {
                final String s = (String) o;
                // The deep link is routed through the activity of the fragment held by the
                // ChoiceListener target.
                NootricApplication.handleDeepLink(((ChoiceListener) this.target).fragment.getActivity(), Uri.parse(s), false);
                break;
            }
        }
    }

    /**
     * Ids 3 and 4 break out of the switch without calling super, and so do 9 and 17, which return
     * early. Ids 8, 10, 11, 19, 21, 22 and the default call super.error first.
     */
    @Override
    public void error(final String s, final Throwable t) {
        switch (this.callbackId) {
            case 1: {
                super.error(s, t);
                // Mirrors the empty-advert path: the section is hidden and scrolling is marked
                // settled.
                final HomeFragment homeFragment = (HomeFragment) this.target;
                HomeFragment.hideSection(homeFragment, 2131296714);
                homeFragment.scrollSettled = true;
                return;
            }
            case 22: {
                t.printStackTrace();
                super.error(s, t);
                return;
            }
            case 21: {
                super.error(s, t);
                final RegistrationFragment registrationFragment = (RegistrationFragment) this.target;
                // A detached fragment gets only the super call, and its loading state is left as
                // is.
                if (registrationFragment.getActivity() != null) {
                    // A RegistrationException opens a dialog. Other failures show the server
                    // message when present, or else a long generic toast.
                    if (t instanceof RegistrationException) {
                        final FragmentActivity activity = registrationFragment.getActivity();
                        final String string = activity.getResources().getString(2131886258);
                        final String string2 = activity.getResources().getString(2131886111);
                        final String string3 = activity.getResources().getString(2131886918);
                        final String string4 = activity.getResources().getString(2131886787);
                        final String join = AppUtils.join(" ", string4, new StringBuilder().append(string).append(" ").append(string2).append(" ").append(string3));
                        final SpannableString charSequence = new SpannableString((CharSequence) join);
                        final LinkSpan what = new LinkSpan(activity, 0);
                        final LinkSpan what2 = new LinkSpan(activity, 1);
                        // Spans are located with indexOf, so each link covers the first occurrence
                        // of its string in the joined text. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
                        charSequence.setSpan((Object) what, join.indexOf(string2), string2.length() + join.indexOf(string2), 18);
                        charSequence.setSpan((Object) what2, join.indexOf(string4), string4.length() + join.indexOf(string4), 18);
                        // The message view is looked up only after show(), and LinkMovementMethod
                        // is set so taps on the spans open their links.
                        final AlertDialog show = new AlertDialog.Builder(activity).setMessage((CharSequence) charSequence).setPositiveButton(android.R.string.ok, null).show();
                        ((TextView) show.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                        ((TextView) show.findViewById(android.R.id.message)).setLineSpacing(35.0f, 1.0f);
                    }
                    else if (StringUtils.isNotEmpty(s)) {
                        registrationFragment.showError(s);
                    }
                    else {
                        Toast.makeText(registrationFragment.getActivity(), 2131886893, 1).show();
                    }
                    // Loading is turned off on all three branches.
                    registrationFragment.setLoading(false);
                }
                return;
            }
            case 19: {
                super.error(s, t);
                Timber.e(t, s, new Object[0]);
                ProgressDialogFactory.dismiss(((GoogleRegisterCallback) this.target).fragment.progressDialog);
                // Every error dismisses the spinner. A NootricAPIException with code 409 gets its
                // own short toast, and all other errors get the generic one.
                if (!(t instanceof NootricAPIException)) {
                    Toast.makeText(((GoogleRegisterCallback) this.target).fragment.requireActivity(), 2131886893, 0).show();
                    return;
                }
                if (((NootricAPIException) t).getErrorCode() == 409) {
                    Toast.makeText(((GoogleRegisterCallback) this.target).fragment.requireActivity(), 2131886904, 0).show();
                    return;
                }
                Toast.makeText(((GoogleRegisterCallback) this.target).fragment.requireActivity(), 2131886893, 0).show();
                return;
            }
            case 17: {
                // Any login failure sends the user to onboarding, the same route as an
                // unregistered user in done().
                NootricApplication.loggedInState.setValue(Boolean.FALSE);
                final ActivityHolder activityHolder = (ActivityHolder) ((MultiResultCallback) this.target).target;
                final Intent intent = new Intent((Activity) activityHolder.activity, OnBoardingActivity.class);
                Prefs.putBoolean("external_login_done", true);
                ((Activity) activityHolder.activity).startActivity(intent);
                ((Activity) activityHolder.activity).finish();
                return;
            }
            case 11: {
                super.error(s, t);
                Timber.e(t, UserIdProvider.concat("Upload Image Error\n", s), new Object[0]);
                // The upload failure is logged, and the spinner held by the MealPhotoState is
                // dismissed.
                ProgressDialogFactory.dismiss(((MealPhotoState) this.target).progressDialog);
                return;
            }
            case 10: {
                super.error(s, t);
                Timber.e(t, UserIdProvider.concat("Upload Image Error\n", s), new Object[0]);
                // Same as error 11, but reached through the BitmapDisplayTask chain.
                ProgressDialogFactory.dismiss(((MealPhotoState) ((TaskCallback) ((BitmapDisplayTask) this.target).target).target).progressDialog);
                return;
            }
            case 9: {
                Timber.e(t, UserIdProvider.concat("Upload Image Error\n", s), new Object[0]);
                // Four hops lead back from the case-9 callback to the MealPhotoState. Dialog
                // handling is posted to the UI thread, and super.error is not called.
                final MealPhotoState mealPhotoState = (MealPhotoState) ((TaskCallback) ((BitmapDisplayTask) ((TaskCallback) this.target).target).target).target;
                final Activity activity = mealPhotoState.activity;
                final ProgressDialog progressDialog = mealPhotoState.progressDialog;
                activity.runOnUiThread(new ConditionsRunnable(17, progressDialog, activity));
                return;
            }
            case 8: {
                super.error(s, t);
                // The progress bar is hidden and the error view shown on the recipe screen held in
                // field b.
                final com.google.android.material.datepicker.SharedClickListener o = (com.google.android.material.datepicker.SharedClickListener) this.target;
                ((RecipeDetailFragment) o.b).progressBar.setVisibility(8);
                ((RecipeDetailFragment) o.b).errorView.setVisibility(0);
                return;
            }
            case 3: {
                // This callback ignores errors
                break;
            }
            case 4: {
                try {
                    // Three target hops reach the AuthCallback, whose owner is the profile screen.
                    // Any failure to show the toast, such as a detached screen, is only printed.
                    Toast.makeText(((ProfileFragment) ((AuthCallback) ((TaskCallback) ((TaskCallback) this.target).target).target).owner).getActivity(), 2131886269, 1).show();
                }
                catch (Exception cause) {
                    cause.printStackTrace();
                }
                break;
            }
            // Every id without its own case, including 0, 2, 5, 6 and 12 to 16, just forwards to
            // super.error.
            default: {
                super.error(s, t);
                return;
            }
        }
    }
}
