/*
 * Callback that either fills home screen labels or completes a login, depending on kind. Kind 0
 * receives a User and, if the HomeFragment in owner still accepts changes, shows the diet plan and
 * program names in two TextViews, making bold the part that matches a separate string, or hides
 * each view whose name is empty. Any other kind saves the user's email and password in default
 * shared preferences and passes the user to UserSession.onLoginSuccess, together with the external
 * login type built from first and the MultiResultCallback in second. Errors of kind 1 go to the
 * session and then to that MultiResultCallback; all others go to the superclass.
 */
package actions;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import app.diet.AccountType;
import app.diet.ExternalLoginType;
import app.diet.UserSession;

import fonts.FontLoader;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.api.model.UserProgram;

public final class UserInfoCallback extends ArgumentCallback {

    public final int kind;

    public final Object owner;

    public final Object first;

    public final Object second;


    /**
     * Arguments map in order to owner, first and second; each kind casts them to its own types.
     */
    public UserInfoCallback(Object fragment, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.first = second;
        this.second = third;
    }


    @Override
    public final void done(Object result) {
        switch (kind) {
            case 0: {
                User user1 = (User) result;
                TextView textView_userPlanName = (TextView) first;
                TextView textView_userDateRange = (TextView) second;
                HomeFragment fragment = (HomeFragment) owner;
                // When the fragment reports it can't apply changes, no view is touched.
                if (!fragment.canApplyChanges()) {
                    return;
                }


                if (StringUtils.isNotEmpty(user1.diet_plan_name)) {
                    // 0 is View.VISIBLE and 8 is View.GONE, so an empty plan name takes the label
                    // out of the layout.
                    textView_userPlanName.setVisibility(0);
                    String formattedString = fragment.getString(2131886500);
                    String string = fragment.getString(2131886337, new Object[]{user1.diet_plan_name});
                    SpannableString dietString = new SpannableString(string);
                    // The bold range is the first occurrence of the short string inside the full
                    // text; e.g. full text "Plan: Keto" with short string "Plan:" gives start 0
                    // and end 5.
                    int start = string.indexOf(formattedString);
                    int end = formattedString.length() + start;
                    Typeface boldFont = FontLoader.load(NootricApplication.instance, 2131230738);
                    if (boldFont != null) {
                        // The span takes the loaded font's style, not the typeface itself; 34 is
                        // SPAN_EXCLUSIVE_INCLUSIVE. If the font doesn't load, the text is set
                        // without a span.
                        dietString.setSpan(new StyleSpan(boldFont.getStyle()), start, end, 34);
                    }
                    textView_userPlanName.setText(dietString);
                } else {
                    textView_userPlanName.setVisibility(8);
                }

                UserProgram program = user1.program;
                // The program name follows the same steps with its own pair of strings, and the
                // view is hidden when there is no program or no name.
                if (program != null && StringUtils.isNotEmpty(program.program_name)) {
                    textView_userDateRange.setVisibility(0);
                    String formattedString = fragment.getString(2131886501);
                    String string = fragment.getString(2131886338, new Object[]{user1.program.program_name});
                    SpannableString dietString = new SpannableString(string);
                    int start = string.indexOf(formattedString);
                    int end = formattedString.length() + start;
                    Typeface boldFont = FontLoader.load(NootricApplication.instance, 2131230738);
                    if (boldFont != null) {
                        dietString.setSpan(new StyleSpan(boldFont.getStyle()), start, end, 34);
                    }
                    textView_userDateRange.setText(dietString);
                } else {
                    textView_userDateRange.setVisibility(8);
                }
                break;
            }
            default: {
                User user = (User) result;
                String username = user.email;
                String password = user.password;

                // The email and password are written under fixed keys, each in its own edit and
                // apply, before login success is reported.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("__USERNAME__", username);
                editor.apply();

                SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putString("__PASSWORD__", password);
                editor2.apply();

                UserSession.onLoginSuccess((UserSession) owner, user, AccountType.User, new ExternalLoginType((String) first), (MultiResultCallback) second);
                break;
            }
        }
    }

    @Override
    public void error(String message, Throwable t) {
        switch (kind) {
            // Only kind 1 has a login error path; the session is told first, then the callback
            // held in second.
            case 1: {
                UserSession.onLoginError((UserSession) owner, message, t);
                ((MultiResultCallback) second).error(message, t);
                break;
            }
            default:
                super.error(message, t);
        }
    }
}
