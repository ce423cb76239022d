/*
 * Answers the replace-shopping-list screen. Kind 0 finishes it with RESULT_OK and any other kind
 * finishes it with RESULT_CANCELED, so the caller reads the choice from the result code.
 */
package app.meal;

import android.app.Activity;
import android.view.View;

import com.pelrolor.nootric.ReplaceShopListNotificationActivity;

public final class ReplaceShopListClickListener implements View.OnClickListener {
    public final int kind;
    public final ReplaceShopListNotificationActivity activity;

    public ReplaceShopListClickListener(ReplaceShopListNotificationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        switch (kind) {
            case 0:
                int DEFAULT_RESULT2 = ReplaceShopListNotificationActivity.DEFAULT_RESULT2;
                // The result is set before finish so that the caller receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                DEFAULT_RESULT2 = ReplaceShopListNotificationActivity.DEFAULT_RESULT2;
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }

    }
}
