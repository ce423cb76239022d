/*
 * Click handler whose behaviour is chosen by kind, with three untyped slots whose meaning depends
 * on that kind. Kind 0 sends an acceptance of group privacy for two ids, records an analytics
 * event and closes the activity. Any other kind puts a progress bar in place of a view group and
 * requests the shopping list for the current diet and week. It hands the views to the fetch
 * callback, which gets them back when the request ends.
 */
package app.meal;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;

import com.pelrolor.nootric.GroupPrivacyNotificationActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import analytics.Analytics;
import app.diet.DietManager;
import app.selnelia.ActionCallback;
import app.shoplist.ShopListFetchCallback;
import app.shoplist.ShopListFragment;
import prefs.Prefs;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The caller must pass slot objects of the types that branch
     * casts to, or onClick throws ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Activity activity = (GroupPrivacyNotificationActivity)first;
                Integer firstId = (Integer)second;
                Integer secondId = (Integer)third;
                int DEFAULT_VALUE = GroupPrivacyNotificationActivity.DEFAULT_VALUE;
                // The same value 1 is sent as the accepted flag and is also given to the
                // ActionCallback.
                Integer accepted = 1;
                APIHelper.getInstance().sendGroupPrivacy(accepted, firstId, secondId, new ActionCallback(accepted, 6));
                Analytics.track(null, "Conditions Accept");
                activity.finish();
                break;
            }
            default: {
                ShopListFragment fragment = (ShopListFragment)first;
                Group group = (Group)second;
                ProgressBar progressBar = (ProgressBar)third;
                // INVISIBLE rather than GONE keeps the group's space in the layout while the
                // progress bar shows.
                group.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                DietManager.instance.getClass();
                int dietId = DietManager.currentDietId();
                // Falls back to -1 when no week number is stored, and that -1 is still shown in
                // the title and sent in the request.
                int weekNumber = Prefs.getInt("current_diet_week_number", -1);
                fragment.weekText.setText(fragment.getString(R.string.shopping_weeklist, new Object[]{weekNumber}));
                APIHelper.getInstance().getShopList(dietId, weekNumber, new ShopListFetchCallback(fragment, progressBar, dietId, weekNumber, group));
                break;
            }
        }

    }
}
