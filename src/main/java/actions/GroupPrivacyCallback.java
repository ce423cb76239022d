/*
 * Receives the group-privacy response for a user and opens GroupPrivacyNotificationActivity from
 * the home activity. The group name, user id and group id come from the stored User, and the
 * privacy text comes from the response's data_exchange_conditions. Before the launch it marks the
 * activity's conditionsDialogShown flag, which HomeResultCallback reads before requesting the
 * conditions again.
 */
package actions;

import android.content.Intent;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.GroupPrivacyNotificationActivity;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.home.HomeActivity;

public final class GroupPrivacyCallback extends ArgumentCallback {
    public final HomeActivity activity;
    public final User user;

    public GroupPrivacyCallback(HomeActivity homeActivity, User user) {
        this.activity = homeActivity;
        this.user = user;
    }

    @Override
    public final void done(Object obj) {
        APIResponses.GroupPrivacy resp = (APIResponses.GroupPrivacy) obj;

        HomeActivity homeActivity = this.activity;
        // The flag is set before starting the activity, so a later mode-1 result in
        // HomeResultCallback treats the screen as already shown.
        homeActivity.conditionsDialogShown = true;
        Intent intent = new Intent(homeActivity, GroupPrivacyNotificationActivity.class);
        intent.putExtra("group_name", this.user.group_name);
        intent.putExtra("privacy_text", resp.data_exchange_conditions);
        intent.putExtra("user_id", this.user.user_id);
        intent.putExtra("group_id", this.user.group_id);
        activity.startActivity(intent);
    }

    @Override
    public final void error(String error, Throwable throwable) {
        super.error(error, throwable);
        throwable.printStackTrace();
    }
}
