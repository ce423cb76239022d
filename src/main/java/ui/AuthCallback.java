/*
 * Callback that routes the success and failure of settings, recipe, password-reset, login and
 * logout steps by an action number fixed at construction. done and error switch on the same
 * number, and owner and payload change type per case, so each creator must pair the number with
 * the matching objects or a ClassCastException follows. Logout chains through several instances:
 * cases 5 and 7 end by handing their outcome, directly or through UserSession.apiLogout, to
 * another AuthCallback, and the default case calls UserSession.logout on both outcomes.
 */
package ui;

import tasks.BitmapDisplayTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import prefs.Prefs;

import app.callbacks.ConfigDialogClickListener;
import app.callbacks.DialogActionListener;
import app.callbacks.TaskCallback;

import com.a2t.a2tlib.tools.ContentUtils;
import com.a2t.a2tlib.tools.DoneCallback;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.ForgetPasswordActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.UserPreRegisteredActivity;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.NootricAPIException;
import com.pelrolor.nootric.api.model.User;

import actions.MultiResultCallback;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

import app.recipes.ui.RecipeDetailFragment;

import app.meal.TextInputFragment;

import tracking.InstallTracker;

import timber.log.Timber;

import analytics.Analytics;

import app.diet.AccountType;
import app.diet.DietManager;
import app.diet.GoogleAuthMode;
import app.diet.GoogleRegisterCallback;
import app.diet.EmailAuthMode;
import app.diet.RegisterCallback;
import app.diet.UserSession;

public final class AuthCallback extends SimpleCallback {
    /**
     * Selects the branch in done and error; 0 to 7 have their own branches, and any other value
     * takes the default logout branch.
     */
    public final int action;
    public final Object owner;
    public final Object payload;

    public AuthCallback(int action, Object owner, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // com.a2t.a2tlib.tools.SimpleCallback, com.a2t.a2tlib.tools.Callback
    public final void done() {
        switch (this.action) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                try {
                    // The pending callback is registered before the photo intent is launched with
                    // request code 3. It is reset to null if building the intent throws, so no
                    // callback stays pending for a launch that never happened.
                    InstallTracker.pendingCallback = new TaskCallback(this, 6);
                    settingsFragment.getActivity().startActivityForResult(ContentUtils.makePhotoIntent(settingsFragment.getActivity(), settingsFragment.getString(R.string.select_profile_picture), "filename.jpg"), 3);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    InstallTracker.pendingCallback = null;
                    Toast.makeText(settingsFragment.getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                DietManager dietManager = DietManager.INSTANCE;
                RecipeDetailFragment recipeDetailFragment = (RecipeDetailFragment) this.owner;
                // The single recipe is wrapped in a one-element list for the meal date and type
                // held by the fragment; the payload DoneCallback is told only after the update
                // call returns.
                dietManager.updateMeals(recipeDetailFragment.mealDate, Collections.singletonList(recipeDetailFragment.recipe), recipeDetailFragment.mealType);
                ((DoneCallback) this.payload).done();
                return;
            case 2:
                com.google.android.material.datepicker.SharedClickListener oVar = (com.google.android.material.datepicker.SharedClickListener) this.owner;
                // payload is the email entered for the reset. owner's b field must hold a
                // TextInputFragment inside a ForgetPasswordActivity, and the follow-up task is
                // posted to that activity's UI thread.
                String str = (String) this.payload;
                HashMap hashMap = new HashMap();
                hashMap.put("Reset email", str);
                Analytics.trackEvent("Reset Password", hashMap);
                ForgetPasswordActivity forgetPasswordActivity = (ForgetPasswordActivity) ((TextInputFragment) oVar.b).requireActivity();
                forgetPasswordActivity.getClass();
                forgetPasswordActivity.runOnUiThread(new BitmapDisplayTask(forgetPasswordActivity, str, 14, false));
                return;
            case 3:
                // owner is the Intent to open and payload is the Activity that opens it and then
                // finishes; the error branch ends in the same navigation after clearing
                // preferences.
                Prefs.putBoolean("checkLogin", false);
                ((Activity) this.payload).startActivity((Intent) this.owner);
                ((Activity) this.payload).finish();
                return;
            case 4:
                // Email login here and Google login in case 6 share onLoginSuccess and differ only
                // in the target callback type and the auth mode passed.
                UserSession.onLoginSuccess(((RegisterCallback) ((MultiResultCallback) this.owner).target).host, (User) this.payload, AccountType.User, EmailAuthMode.INSTANCE, ((RegisterCallback) ((MultiResultCallback) this.owner).target).errorCallback);
                return;
            case 5:
                // The cookie is deleted before the owner callback is notified, so it is already
                // gone when that callback runs; the error branch deletes it too.
                Timber.d("Logged out from Nootric", new Object[0]);
                ((APIHelper) this.payload).deleteCookie();
                ((AuthCallback) this.owner).done();
                return;
            case 6:
                UserSession.onLoginSuccess(((GoogleRegisterCallback) ((MultiResultCallback) this.owner).target).host, (User) this.payload, AccountType.User, GoogleAuthMode.INSTANCE, ((GoogleRegisterCallback) ((MultiResultCallback) this.owner).target).errorCallback);
                return;
            case 7:
                Timber.d("Unregistered from push", new Object[0]);
                ((UserSession) this.owner).getClass();
                // Push unregistration has finished, so the API logout runs next with payload as
                // its callback.
                UserSession.apiLogout((AuthCallback) this.payload);
                return;
            default:
                // owner is the UserSession and payload is the callback for the final logout; error
                // reaches the same call.
                UserSession.logout((UserSession) this.owner, (SimpleCallback) this.payload);
                return;
        }
    }

    @Override // com.a2t.a2tlib.tools.SimpleCallback, com.a2t.a2tlib.tools.Callback
    public final void error(String str, Throwable th) {
        switch (this.action) {
            case 0:
                // Failure here offers a yes/no dialog instead of a toast; yes is handled by a
                // DialogActionListener holding this callback.
                new AlertDialog.Builder(((SettingsFragment) this.owner).getActivity()).setMessage(R.string.search_next_garmin_alerm).setPositiveButton(android.R.string.yes, new DialogActionListener(this, 2)).setNegativeButton(android.R.string.no, new ConfigDialogClickListener(6)).show();
                return;
            case 1:
                super.error(str, th);
                RecipeDetailFragment recipeDetailFragment = (RecipeDetailFragment) this.owner;
                // Nothing is shown, and the payload callback is not told, when the fragment can no
                // longer apply changes.
                if (recipeDetailFragment.canApplyChanges()) {
                    Toast.makeText(recipeDetailFragment.getActivity(), R.string.error_something_wrong, 1).show();
                    ((DoneCallback) this.payload).done();
                    return;
                }
                return;
            case 2:
                super.error(str, th);
                com.google.android.material.datepicker.SharedClickListener oVar = (com.google.android.material.datepicker.SharedClickListener) this.owner;
                if (((TextInputFragment) oVar.b).canApplyChanges()) {
                    ((TextInputFragment) oVar.b).setLoading(false);
                    // Only API exceptions are inspected. A 404 shows an invalid-account error in
                    // place, and a 400 stores the email as preregistered_email and opens the
                    // pre-registered screen. Any other code or exception type just ends the
                    // loading state.
                    if (th instanceof NootricAPIException) {
                        if (((NootricAPIException) th).getErrorCode() == 404) {
                            TextInputFragment textInputFragment = (TextInputFragment) oVar.b;
                            TextInputFragment.showError(textInputFragment, textInputFragment.getString(R.string.invalid_email_account));
                            return;
                        } else if (((NootricAPIException) th).getErrorCode() == 400) {
                            Prefs.putString("preregistered_email", (String) this.payload, false);
                            ((TextInputFragment) oVar.b).startActivity(new Intent(((TextInputFragment) oVar.b).getActivity(), UserPreRegisteredActivity.class));
                            ((TextInputFragment) oVar.b).requireActivity().finish();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                Context applicationContext = NootricApplication.instance;
                // commit writes the cleared default preferences synchronously before the activity
                // is replaced.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
                edit.clear();
                edit.commit();
                ((Activity) this.payload).startActivity((Intent) this.owner);
                ((Activity) this.payload).finish();
                return;
            case 4:
                super.error(str, th);
                ((RegisterCallback) ((MultiResultCallback) this.owner).target).errorCallback.error(str, th);
                return;
            case 5:
                ((APIHelper) this.payload).deleteCookie();
                ((AuthCallback) this.owner).error(str, th);
                return;
            case 6:
                super.error(str, th);
                ((GoogleRegisterCallback) ((MultiResultCallback) this.owner).target).errorCallback.error(str, th);
                return;
            case 7:
                ((AuthCallback) this.payload).error(str, th);
                return;
            default:
                // A failed step is logged, but logout still proceeds exactly as on success.
                Timber.e(th, "Error logging out", new Object[0]);
                UserSession.logout((UserSession) this.owner, (SimpleCallback) this.payload);
                return;
        }
    }

    /**
     * Sets the same fields as the first constructor, taking them in payload, owner, action order.
     */
    public AuthCallback(Object payload, Object owner, int action, boolean flag) {
        this.action = action;
        this.payload = payload;
        this.owner = owner;
    }
}
