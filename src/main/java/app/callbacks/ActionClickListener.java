/*
 * Routes one View click to one of many actions, chosen by the integer index fixed at construction.
 * Each case casts receiver and argument to the types it expects, so whoever creates the listener
 * must pair the index with matching objects. A mismatch fails only at click time, with a
 * ClassCastException. The actions open diet days and notification forms, launch Google sign-in,
 * start plan checkout, show profile dialogs and permission checks, run recipe searches, show popup
 * menus, follow content deep links, replace shop lists, connect to a BLE device and show a date
 * picker. Several cases write shared static state, such as DietCache fields and Prefs, before
 * handing off to other screens or asynchronous calls.
 */
package app.callbacks;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.DisplayUtils;
import com.a2t.a2tlib.tools.security.Permissions;
import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.ReplaceShopListNotificationActivity;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.Ingredient;
import com.pelrolor.nootric.api.model.Notification;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.api.model.plans.DietPlan;
import com.pelrolor.nootric.api.model.program.Challenge;
import com.pelrolor.nootric.api.model.program.Guide;
import com.pelrolor.nootric.api.model.recipes.RecipeCategory;
import com.pelrolor.nootric.api.model.shoplist.IngredientClickListener;
import com.pelrolor.nootric.api.model.shoplist.ShopList;
import com.pelrolor.nootric.chat.model.ChatMessage;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.datepicker.MaterialDatePicker;


import java.util.HashMap;

import timber.log.Timber;

import prefs.Prefs;
import config.AppConfig;
import actions.DietOutdatedChecker;
import actions.HomeFragment;
import actions.MultiResultCallback;
import actions.ResultCallback;
import unnamed.BleManager;
import unnamed.PotassiumIonSensorManager;
import app.bluetooth.ui.ConnectingFragment;
import app.bluetooth.ui.ScanFragment;
import app.chat.ChatAdapter;
import app.chat.ChatViewHolder;
import app.choice.BiometricsAdapter;
import app.choice.FileListAdapter;
import app.diet.DietCache;
import app.diet.DietManager;
import app.diet.UserSession;
import app.diet.PersonalDietCallback;
import app.selnelia.DietPlanAdapter;
import app.selnelia.ProgramCallback;
import app.filesection.AppHelpers;
import app.home.ContentAdapter;
import app.login.SignInFragment;
import app.meal.SelectionDialogFragment;
import app.navigation.HomeTabs;
import app.program.ProgramContentAdapter;
import app.recipes.ui.CategoryAdapter;
import app.recipes.ui.RecipeSearchFragment;
import app.registration.GoogleSignInFragment;
import app.shoplist.ShopListFragment;
import ui.AuthCallback;
import ui.MultiActionClickListener;
import ui.ProfileFragment;
import util.UserIdProvider;
import handlers.ActionHandler;
import widgets.SpotlightListener;
import inflaters.MenuXmlInflater;
import menus.ActionMenu;
import menus.MenuPopup;
import dialogs.AlertDialogBuilder;
import app.alerts.DialogParams;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The receiver is the object that owns the action and the argument is the data it acts on.
     * Both are untyped and are cast again in every case.
     */
    public final Object receiver, argument;
    /**
     * Selects the case in onClick. Values 0 to 20 have their own handlers, and any other value
     * falls through to the default dialog.
     */
    public final int index;

    public ActionClickListener(int index, Object receiver, Object argument) {
        this.index = index;
        this.receiver = receiver;
        this.argument = argument;
    }

    // Dispatches the click to the handler selected by index.
    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                DietListHolder dietListHolder = (DietListHolder) receiver;

                APIResponses.SingleDietRespone dayResponse = (APIResponses.SingleDietRespone) argument;

                // For a custom diet past the first week, load the previous week's details first
                DietDayFragment dietDayFragment = dietListHolder.fragment;
                // The previous-week check runs only when all three conditions hold: the diet is
                // custom (custom == 1), the week is past the first, and the fragment has not yet
                // done the check. For example, weekNumber 3 requests the details of week 2. In
                // every other case the day is shown at once.
                if (dayResponse.custom == 1 && dietDayFragment.weekNumber > 1 && !dietDayFragment.customChecked) {
                    // These arguments describe an error screen, with a title, id and icon. They
                    // are handed to DietErrorBundleBuilder so the callback has them ready if it
                    // needs them.
                    Bundle args = new Bundle();
                    args.putString("inner_title", dietDayFragment.getActivity().getString(R.string.diet_error_subtitle));
                    args.putString("push_id", "-1");
                    args.putInt("icon_resource", R.drawable.img_error_diet);
                    Integer dietId = dietDayFragment.dietId;
                    Integer previousWeek = dietDayFragment.weekNumber - 1;
                    DietErrorBundleBuilder dietErrorCallback = new DietErrorBundleBuilder(dietDayFragment, dayResponse, args);

                    // The user id comes from the current session. The same id is passed both to
                    // the request and to the callback.
                    Integer userId = UserIdProvider.getUserId(UserSession.current);
                    APIHelper.getInstance().getUserWeekBasicDetails(
                            userId,
                            dietId,
                            previousWeek,
                            new PersonalDietCallback(dietId, previousWeek, dietErrorCallback, userId)
                    );
                } else {
                    dietDayFragment.showDiet(dayResponse);
                }
                break;
            }
            case 1: {
                ResultCallback resultCallback = (ResultCallback) receiver;

                Notification notification = (Notification) argument;

                // The form URL is the configured base URL plus "/forms/" plus the notification's
                // path. For example, a notification url of "abc" gives "<base>/forms/abc". The
                // receiver's fragment must be a HomeFragment to reach its activity.
                String url = AppConfig.getInstance().getBaseUrl() + "/forms/" + notification.url;
                NootricApplication.handleUrl(((HomeFragment) resultCallback.fragment).getActivity(), url);
                break;
            }
            case 2: {
                DietOutdatedChecker outdatedChecker = (DietOutdatedChecker) receiver;
                APIResponses.MyDietDay dietDay = (APIResponses.MyDietDay) argument;
                Fragment fragment = outdatedChecker.fragment;

                // The "stored_schedule" preference defaults to false. When it is set, the locally
                // stored schedule is shown. Otherwise the diet is opened from base_diet_id, and it
                // is flagged as custom only when custom is non-null and equals 1, so a null value
                // counts as not custom.
                if (Prefs.getBoolean("stored_schedule", false)) {
                    DietManager.instance.showStoredSchedule(fragment.getActivity(), fragment.getActivity().getSupportFragmentManager(), dietDay.base_diet_id, 1);
                } else {
                    DietManager.openDiet(fragment.getActivity(), dietDay.base_diet_id, 1, dietDay.custom != null && dietDay.custom.equals(1));
                }

                break;
            }
            case 3: {
                SignInFragment authFragment = (SignInFragment) receiver;

                GoogleSignInClient signInClient = (GoogleSignInClient) argument;
                // The progress dialog is kept on the fragment field so it can still be reached
                // after the sign-in activity returns.
                authFragment.progressDialog = ProgressDialogFactory.createIndeterminated(authFragment.getActivity(), R.string.tracking_sync, 0, true);
                // The sign-in result comes back to this fragment's onActivityResult under request
                // code 777.
                authFragment.startActivityForResult(signInClient.getSignInIntent(), 777);
                break;
            }
            case 4: {
                ProgramCallback programCallback = (ProgramCallback) receiver;

                String planId = (String) argument;
                // Nothing happens when no plan is selected. When one is, planId must be numeric
                // text, or Integer.parseInt throws NumberFormatException.
                if (programCallback.fragment.selectedPlan != null) {
                    // The selected plan is copied into the static DietCache so it stays reachable
                    // after this activity finishes.
                    DietCache.selectedPlan = programCallback.fragment.selectedPlan;
                    int defaultPlanId = Integer.parseInt(planId);
                    int programId = programCallback.fragment.selectedPlan.getProgramId();
                    HomeTabs.startCheckout(programCallback.fragment.getActivity(), programCallback.fragment.selectedPlan.getCode(), programId, defaultPlanId, programCallback.fragment.selectedPlan.getProgramName(), programCallback.fragment.selectedPlan.getName());
                    // The hosting activity is finished right after checkout starts, so the
                    // checkout screen replaces it instead of stacking on top.
                    programCallback.fragment.requireActivity().finish();
                }
                break;
            }
            case 5: {
                DietPlanAdapter dietPlanAdapter = (DietPlanAdapter) receiver;

                // Forwards the clicked view and plan to the adapter's listener without any
                // handling of its own.
                dietPlanAdapter.listener.onItemClick(view, (DietPlan) argument);
                break;
            }
            case 6: {
                ProfileFragment fragment = (ProfileFragment) receiver;
                Activity activity = (Activity) argument;
                // The callback is kept in the static DietCache.permissionCallback and also passed
                // to the camera permission check, which runs under request code 1.
                DietCache.permissionCallback = new AuthCallback(0, fragment, activity);
                Permissions.checkPermission(1, Manifest.permission.CAMERA, fragment.getActivity(), DietCache.permissionCallback);
                break;
            }
            case 7: {
                ProfileFragment fragment = (ProfileFragment) receiver;
                User user = (User) argument;
                // The right-hand profile panel is inflated with no parent. It then becomes the
                // dialog's whole content view.
                View subview = fragment.getLayoutInflater().inflate(R.layout.user_profile_right_panel, null);

                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(fragment.requireContext());
                // The builder's params are cast to DialogParams so the inflated panel can be set
                // as the custom view directly, with no layout resource id and no extra view
                // spacing.
                DialogParams params = (DialogParams) dialogBuilder.params;
                params.view = subview;
                params.viewLayoutResId = 0;
                params.viewSpacingSpecified = false;
                Dialog dialog = dialogBuilder.create();
                // A transparent window background lets the panel's own background and shape show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Wrap the width and use 90% of the screen height
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutAttributes = window.getAttributes();
                DisplayMetrics dm = fragment.getResources().getDisplayMetrics();
                // The height is 90% of the screen, truncated to an int. For example, a
                // 2000-pixel-high screen gives 1800. The width wraps the panel's content.
                int height = (int) (dm.heightPixels * 0.9);
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, height);

                View logoutBtn = subview.findViewById(R.id.user_profile_logout_btn);
                // The logout button gets a MultiActionClickListener with code 0, which carries the
                // dialog and user it needs.
                logoutBtn.setOnClickListener(new MultiActionClickListener(fragment, dialog, user, 0));

                View closeBtn = subview.findViewById(R.id.user_profile_close_btn);
                // The close button only dismisses the dialog and leaves the profile unchanged.
                closeBtn.setOnClickListener((v) -> dialog.dismiss());

                dialog.show();
                break;
            }
            case 8: {
                ChatAdapter chatAdapter = (ChatAdapter) receiver;
                ChatViewHolder chatViewHolder = (ChatViewHolder) argument;

                // No action is taken for the clicked message
                ChatMessage message = (ChatMessage) chatViewHolder.item;
                break;
            }
            case 9: {
                CategoryAdapter recipeSearchAdapter = (CategoryAdapter) receiver;

                RecipeCategory category = (RecipeCategory) argument;
                // Passes the chosen category to the adapter's listener.
                recipeSearchAdapter.listener.done(category);
                break;
            }
            case 10: {
                ContentAdapter contentAdapter = (ContentAdapter) receiver;
                Ingredient ingredient = (Ingredient) argument;

                // The adapter's context is expected to be an ActionHandler whose owner is the
                // RecipeSearchFragment. When the context is null, the click does nothing.
                ActionHandler actionHandler = (ActionHandler) contentAdapter.context;
                if (actionHandler != null) {
                    RecipeSearchFragment fragment = (RecipeSearchFragment) actionHandler.owner;
                    // Only add new name if it doesn't already exist
                    if (!fragment.ingredients.contains(ingredient.item_name)) {
                        fragment.ingredients.add(ingredient.item_name);
                    }
                    // The suggestion list and keyboard are hidden before the search runs, so the
                    // refreshed results are not covered.
                    fragment.resultList.setVisibility(View.GONE);
                    DisplayUtils.hideKeyboard(fragment.getActivity());

                    String ingredientName = ingredient.item_name;
                    HashMap<String, Object> data = new HashMap<>();
                    // An analytics event "recipe"/"search" records the ingredient name as its
                    // "search_term".
                    data.put("search_term", ingredientName);
                    AppHelpers.getInstance().sendEvent("recipe", "search", data);

                    // Results are refreshed after the ingredient list is updated, so the new term
                    // is part of the search.
                    fragment.refreshResults(true);
                }
                break;
            }
            case 11: {
                EntryPointActivity appEntryPointActivity = (EntryPointActivity) receiver;

                TextView editText = (TextView) argument;

                // Show the country picker for login
                MultiResultCallback multiResultCallback = new MultiResultCallback(2, appEntryPointActivity, editText);

                SelectionDialogFragment selectionDialogFragment = new SelectionDialogFragment();
                selectionDialogFragment.callback = multiResultCallback;
                // The dialog is shown through the activity's fragment manager under the tag
                // "login_country".
                selectionDialogFragment.show(appEntryPointActivity.getSupportFragmentManager(), "login_country");

                break;
            }
            case 12: {
                FileListAdapter fileListAdapter = (FileListAdapter) receiver;
                APIResponses.FileElement element = (APIResponses.FileElement) argument;

                Context context = fileListAdapter.getContext();
                // The popup is anchored to the clicked row view. The upload menu is then inflated
                // into its menu.
                SpotlightListener popup = new SpotlightListener(context, view);

                new MenuXmlInflater(context).inflate(R.menu.menu_upload, (ActionMenu) popup.menu);
                // Menu item clicks go to a SharedActionHandler with code 15, which carries the
                // adapter and the clicked file element.
                popup.listener = new com.google.firebase.firestore.core.SharedActionHandler(15, fileListAdapter, (Object) element);

                // Show the popup menu unless it is already showing
                MenuPopup menuPopup = (MenuPopup) popup.helper;
                if (!menuPopup.isShowing()) {
                    if (menuPopup.anchor == null) {
                        // A popup without an anchor view cannot be positioned, so it is rejected
                        // before showPopup.
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    menuPopup.showPopup(0, 0, false, false);
                }
                break;
            }
            case 13: {
                BiometricsAdapter biometricsAdapter = (BiometricsAdapter) receiver;
                APIResponses.FollowUpElement biometricsFollowUp = (APIResponses.FollowUpElement) argument;

                Context context = biometricsAdapter.getContext();
                SpotlightListener popup = new SpotlightListener(context, view);

                ActionMenu menu = (ActionMenu) popup.menu;
                new MenuXmlInflater(context).inflate(R.menu.menu_biometrics, menu);

                // When reference equals 1, the first two menu items are disabled. When reference
                // is null or any other value, they are enabled. The menu must hold at least two
                // items for getItem(1) to succeed.
                if (biometricsFollowUp.reference != null && biometricsFollowUp.reference == 1) {
                    menu.getItem(0).setEnabled( false );
                    menu.getItem(1).setEnabled( false );
                } else {
                    menu.getItem(0).setEnabled( true );
                    menu.getItem(1).setEnabled( true );
                }

                // Menu item clicks go to a SharedActionHandler with code 16, which carries the
                // adapter and the follow-up entry.
                popup.listener = new com.google.firebase.firestore.core.SharedActionHandler(16, biometricsAdapter, (Object) biometricsFollowUp);

                // Show the popup menu unless it is already showing
                MenuPopup menuPopup = (MenuPopup) popup.helper;
                if (!menuPopup.isShowing()) {
                    if (menuPopup.anchor == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    menuPopup.showPopup(0, 0, false, false);
                }
                break;
            }
            case 14: {
                GoogleSignInFragment fragment = (GoogleSignInFragment) receiver;
                GoogleSignInClient signInClient = (GoogleSignInClient) argument;
                // This case works like case 3. The result returns to this fragment under request
                // code 777.
                fragment.progressDialog = ProgressDialogFactory.createIndeterminated(fragment.getActivity(), R.string.tracking_sync, 0, true);
                fragment.startActivityForResult(signInClient.getSignInIntent(), 777);
                break;
            }
            case 15: {
                ProgramContentAdapter holder = (ProgramContentAdapter) receiver;
                Guide guide = (Guide) argument;
                // The guide's slug is appended to the webview guide path. For example, slug "x"
                // gives ".../guide/x". The final false is passed through to handleDeepLink
                // unchanged.
                NootricApplication.handleDeepLink(holder.activity, Uri.parse("nootric://webview/webview/guide/" + guide.slug), false);
                break;
            }
            case 16: {
                ProgramContentAdapter holder = (ProgramContentAdapter) receiver;
                Challenge challenge = (Challenge) argument;
                // The challenge id is appended to the challenge preview path in the same way.
                NootricApplication.handleDeepLink(holder.activity, Uri.parse("nootric://webview/webview/challenges/preview/" + challenge.id), false);
                break;
            }
            case 17: {
                IngredientClickListener ingredientClickListener = (IngredientClickListener) receiver;
                com.pelrolor.nootric.api.model.shoplist.Ingredient ingredient = (com.pelrolor.nootric.api.model.shoplist.Ingredient) argument;
                // Forwards the click to the shop-list ingredient listener along with the clicked
                // view.
                ingredientClickListener.onItemClick(view, ingredient);
                break;
            }
            case 18: {
                ShopListFragment fragment = (ShopListFragment) receiver;

                ShopList shopList = (ShopList) argument;

                // Text entry is disabled and the chosen list is stored on the fragment before the
                // confirmation screen opens. That lets the result handler find the list.
                fragment.editText.setEnabled(false);
                fragment.shopList = shopList;

                // Ask the user before replacing the current shop list
                Intent intent = new Intent(fragment.getActivity(), ReplaceShopListNotificationActivity.class);
                // The stored shop-list week number defaults to -1 when none is saved.
                intent.putExtra("week_number", Prefs.getInteger("shoplist_week_number", -1));
                // The confirmation answer comes back to the fragment under request code 13.
                fragment.startActivityForResult(intent, 13);
                break;
            }
            case 19: {
                ScanFragment fragment = (ScanFragment) receiver;
                BluetoothDevice device = (BluetoothDevice) argument;

                // Scanning stops before the connection attempt so discovery does not keep running
                // alongside it.
                fragment.stopScan();
                if (fragment.deviceTable != null) fragment.deviceTable.setVisibility(View.GONE);
                if (fragment.emptyView != null) fragment.emptyView.setVisibility(View.GONE);
                if (fragment.overlayView != null) fragment.overlayView.setVisibility(View.VISIBLE);
                // The name fallback is used only for the connecting screen's argument.
                String deviceName = device.getName() != null ? device.getName() : "Unknown Device";
                Fragment fragment2 = new ConnectingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("deviceName", deviceName);
                fragment2.setArguments(bundle);
                FragmentManager transaction = fragment.getChildFragmentManager();
                // The four animations are enter, exit, pop-enter and pop-exit, in this order.
                FragmentTransaction fragmentTransaction = UserIdProvider.animatedTransaction(transaction, R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.overlayView, fragment2);
                // The transaction is added to the back stack, so Back removes the connecting
                // screen and returns to the overlay's previous state.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                Timber.d("Connecting to device: " + device.getName(), new Object[0]);
                FragmentActivity activity = fragment.getActivity();
                // A connection is attempted only when the fragment is attached and has a scan
                // manager. Otherwise the connecting screen is shown with no connection started.
                if (activity != null) {
                    PotassiumIonSensorManager sensorManager = fragment.scanManager;
                    if (sensorManager != null) {
                        BleManager bleManager = sensorManager.bleManager;
                        if (!bleManager.checkPermissions(activity)) {
                            Log.d("BluetoothManager", "⛔️ Permissions not granted. Cannot connect to device.");
                        } else if (bleManager.adapter == null) {
                            Log.d("BluetoothManager", "⛔️ BluetoothAdapter is null. Cannot connect.");
                        } else {
                            // Any earlier GATT connection is closed, and its pending operations,
                            // characteristics and write queue are cleared. This stops state from a
                            // previous device from reaching the new connection.
                            BluetoothGatt gatt = bleManager.gatt;
                            if (gatt != null) {
                                gatt.close();
                            }
                            bleManager.gatt = null;
                            bleManager.pending.clear();
                            bleManager.characteristics.clear();
                            bleManager.writeQueue.clear();
                            bleManager.cancelQueueFlush();
                            String str = device.getName();
                            if (str == null) {
                                str = "-";
                            }
                            Log.d("BluetoothManager", "⚠️ Trying to connect to device: ".concat(str));
                            // With autoConnect set to false, this is a direct connection attempt.
                            // Connection events arrive at the manager's gattCallback.
                            bleManager.gatt = device.connectGatt(bleManager.context, false, bleManager.gattCallback);
                            Log.d("BluetoothManager", "✅ connectGatt called for " + device.getAddress());
                        }
                    }
                }
                break;
            }
            case 20: {
                ((MaterialDatePicker) receiver).show((FragmentManager) argument, "datePicker");
                break;
            }
            default: {
                // For unmatched indexes, the argument must be a Context.
                Context activity = (Context) argument;

                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setMessage(null + "\n");
                TextView copyLinkTextView = new TextView(activity);
                copyLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
                copyLinkTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                copyLinkTextView.setText(Html.fromHtml("<a href=" + null + "</a>"));
                alert.setView(copyLinkTextView);
                // The dialog cannot be cancelled with Back or an outside tap. It closes through
                // the OK button, which is handled by ConfigDialogClickListener with code 12.
                alert.setCancelable(false);
                alert.setPositiveButton("OK", new ConfigDialogClickListener(12));
                alert.create().show();
                break;
            }
        }
    }
}
