/*
 * Handles home-screen results, picked by the mode given at construction. Mode 0 checks a fetched
 * User for email consent and a complete profile. It sends the user to the privacy-policy or
 * onboarding screen when needed, and otherwise opens any notification waiting in
 * NootricApplication.pendingExtras. Mode 1 sends logged-in users with missing stored registration
 * data to onboarding, then may request the group conditions text through GroupPrivacyCallback. Any
 * other mode treats the result as a version number and offers an update dialog.
 */
package actions;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import prefs.Prefs;

import config.AppConfig;
import config.CountryRepository;

import app.callbacks.ConfigDialogClickListener;
import app.callbacks.DialogActionListener;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.OnBoardingActivity;
import com.pelrolor.nootric.PrivacyPolicyActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.home.HomeActivity;

import timber.log.Timber;

public final class HomeResultCallback extends ArgumentCallback {
    /**
     * 0 and 1 select the two user checks; any other value makes done() expect an Integer.
     */
    public final int mode;
    public final HomeActivity activity;

    public HomeResultCallback(HomeActivity homeActivity, int someMode) {
        this.mode = someMode;
        this.activity = homeActivity;
    }

    @Override
    public final void done(Object obj) {
        switch (this.mode) {
            case 0:
                User user = (User) obj;
                CountryRepository cr = CountryRepository.getInstance();
                HomeActivity a = this.activity;
                // An EU user with no consent value is redirected every time. A user with any value
                // other than "1" is redirected only while no redirect is pending yet.
                final boolean isFromEU = cr.isFromEU(a);

                if ((isFromEU && user.is_email_consented == null)
                        || (user.is_email_consented != null && !user.is_email_consented.equals("1") && !a.pendingRedirect)) {
                    a.startActivity(new Intent(a, PrivacyPolicyActivity.class));
                    a.pendingRedirect = true;
                    return;
                }

                // A profile is complete only with a whole-number height, a weight, an objective
                // other than "-1", a birth date and a gender. For example, a height of "175.5"
                // counts as incomplete.
                boolean hasFullProfile = !StringUtils.isEmpty(user.height)
                        && !user.height.contains(".")
                        && !user.height.contains(",")
                        && !StringUtils.isEmpty(user.weight)
                        && !StringUtils.isEmpty(user.objective)
                        && !user.objective.equals("-1")
                        && user.dob != null
                        && !StringUtils.isEmpty(user.gender);

                if (!hasFullProfile) {
                    // pendingCheck lets only the first incomplete result start onboarding; later
                    // ones return here.
                    if (a.pendingCheck) return;

                    a.pendingCheck = true;

                    // Each field is stored in its own try, so one unparsable value still lets the
                    // rest be saved. For example, a height of "175.5" fails Integer.parseInt, but
                    // gender is still stored.
                    try {
                        Prefs.put("reg_age", user.age, false);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    try {
                        Prefs.putInt(Integer.parseInt(user.height), "reg_height");
                    } catch (Exception e2) {
                        Timber.e(e2);
                    }
                    try {
                        // Commas become dots first, so "72,5" parses as 72.5.
                        Prefs.putFloat(Float.parseFloat(user.weight.replace(',', '.')));
                    } catch (Exception e3) {
                        Timber.e(e3);
                    }
                    try {
                        Prefs.putInt(Integer.parseInt(user.objective), "reg_objective");
                    } catch (Exception e4) {
                        Timber.e(e4);
                    }
                    try {
                        Prefs.put("reg_gender", user.gender, false);
                    } catch (Exception e5) {
                        Timber.e(e5);
                    }

                    // A stored unit system wins; otherwise the app config's value is used and
                    // saved for later calls. Any non-empty value other than "metric" selects lb
                    // and in.
                    String unitSystem = (Prefs.getString("international_unitsystem", null));
                    if (StringUtils.isEmpty(unitSystem)) {
                        unitSystem = AppConfig.getInstance().getUnitSystem();
                        Prefs.put("international_unitsystem", unitSystem, false);
                    }

                    if (StringUtils.isNotEmpty(unitSystem)) {
                        if (unitSystem.equals("metric")) {
                            Prefs.put("reg_weight_unit_system", "kg", false);
                            Prefs.put("reg_height_unit_system", "cm", false);
                        } else {
                            Prefs.put("reg_weight_unit_system", "lb", false);
                            Prefs.put("reg_height_unit_system", "in", false);
                        }
                    }

                    a.getIntent().putExtra("needsProfileChecking", true);
                    Intent onboard = new Intent(a, OnBoardingActivity.class);
                    onboard.putExtra("complete_user", true);
                    a.startActivity(onboard);

                    return;
                }

                int launchCount = HomeActivity.launchCount;
                Bundle pendingExtras = NootricApplication.pendingExtras;
                // The waiting notification payload is opened once and then cleared, so the next
                // result does not open it again.
                if (pendingExtras != null) {
                    NootricApplication.openNotification(a, pendingExtras);
                    NootricApplication.pendingExtras = null;
                }

                break;

            case 1:
                User user2 = (User) obj;
                if (user2 == null) return;

                // Data counts as missing when gender is empty or height, weight, objective or age
                // reads as zero. Weight is read as a float from the default shared preferences.
                boolean dataMissing = StringUtils.isEmpty(Prefs.getString("reg_gender", null))
                        || Prefs.getInt("reg_height", 0) == 0
                        || PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance)
                        .getFloat("reg_weight", 0.0f) == 0.0f
                        || Prefs.getInt("reg_objective", 0) == 0
                        || Prefs.getInt("reg_age", 0) == 0;

                // Onboarding is opened and this activity finished, but execution still continues
                // into the conditions check below.
                if ((Prefs.getBoolean("external_login_done", false)
                        || Prefs.getBoolean("is_logged", false))
                        && dataMissing) {
                    int count = HomeActivity.launchCount;
                    Intent reg = new Intent(activity, OnBoardingActivity.class);
                    Prefs.putBoolean("external_login_done", true);
                    activity.startActivity(reg);
                    activity.finish();
                }

                // The text is requested when conditions_accepted is null and either
                // group_data_exchange is 2, or it is 1 and no conditions dialog has been shown
                // yet.
                if (activity.conditionsDialogShown || user2.conditions_accepted != null
                        || user2.group_data_exchange == null || user2.group_data_exchange != 1) {
                    if (user2.conditions_accepted != null) return;
                    if (user2.group_data_exchange == null || user2.group_data_exchange != 2) return;
                }

                APIHelper.getInstance().getConditionsText(
                        user2.user_id,
                        new GroupPrivacyCallback(activity, user2)
                );
                break;

            default:
                // The Integer is unboxed in the comparison, so a null version ends in the catch.
                Integer currVersion = (Integer) obj;
                try {
                    Timber.i("LAST_VERSION: %s", currVersion);
                    Timber.i("CURRENT_VERSION: %s", Integer.valueOf(21763));

                    // The dialog appears only when the reported version is strictly greater than
                    // the number logged as CURRENT_VERSION; an equal or lower value only logs.
                    if (currVersion > 21763) {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.updateavailable)
                                .setMessage(R.string.forceappupdate)
                                .setPositiveButton(
                                        android.R.string.yes,
                                        new DialogActionListener(activity, 6))
                                .setNegativeButton(
                                        android.R.string.cancel,
                                        new ConfigDialogClickListener(7))
                                .show();
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                break;
        }

    }
}
