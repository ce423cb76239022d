package meal.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2t.a2tlib.content.compat.A2TFragment;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;

import java.util.ArrayList;
import java.util.List;

import app.diet.DietManager;

/**
 * One page of today's meals: title and subtitle, a done check and a swap button. A tap on the page
 * opens the recipe (or promo) detail; a swap made there comes back through MealSwapCallback.
 */
public final class MealItem extends A2TFragment implements View.OnClickListener {
    public APIResponses.UserRecipeMeal meal;
    public MealOwner owner;
    /** The week number of the meal's diet. */
    public int position;
    /** The swap button; it spins while a new meal loads. */
    public ImageView icon;
    public ImageView doneView;
    public TextView titleView;
    public TextView subtitleView;
    public View progress;
    public View errorView;
    public final MealSwapCallback swapCallback = new MealSwapCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (meal != null && meal.personalmeal_id != null) {
            List<ArgumentCallback> callbacks = DietManager.instance.mealCallbacks.get(meal.personalmeal_id);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                DietManager.instance.mealCallbacks.put(meal.personalmeal_id, callbacks);
            }
            callbacks.add(swapCallback);
        }
    }

    @Override
    public void onDestroy() {
        if (meal != null && meal.personalmeal_id != null) {
            List<ArgumentCallback> callbacks = DietManager.instance.mealCallbacks.get(meal.personalmeal_id);
            if (callbacks != null) {
                callbacks.remove(swapCallback);
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_meal_page, container, false);
        titleView = view.findViewById(R.id.meal_title);
        subtitleView = view.findViewById(R.id.meal_subtitle);
        icon = view.findViewById(R.id.meal_swap);
        doneView = view.findViewById(R.id.meal_done);
        progress = view.findViewById(R.id.meal_progress);
        errorView = view.findViewById(R.id.meal_error);
        view.setOnClickListener(new MealItemClickListener(this, 0));
        icon.setOnClickListener(new MealItemClickListener(this, 3));
        doneView.setOnClickListener(this);
        refresh();
        return view;
    }

    /** Draws the meal as it now stands, ending a swap's animation. */
    public void refresh() {
        if (titleView == null) {
            return;
        }
        icon.clearAnimation();
        titleView.clearAnimation();
        subtitleView.clearAnimation();
        icon.setImageResource(R.drawable.ic_refresh);
        titleView.setText(meal.promo ? meal.promo_title_card : meal.title);
        subtitleView.setText(meal.subtitle);
        Integer done = meal.done;
        updateState(done != null && done == 0, done != null && done == 1);
    }

    public void setBusy(boolean busy) {
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        doneView.setEnabled(!busy);
    }

    /** notDone: marked as not eaten; done: eaten; neither: not marked yet. */
    public void updateState(boolean notDone, boolean done) {
        doneView.setImageResource(done ? R.drawable.ic_check_on : R.drawable.ic_check_off);
    }

    /** The done check: asks the server to mark the meal the other way; MealDoneCallback applies it. */
    @Override
    public void onClick(View v) {
        boolean done = meal.done == null || meal.done != 1;
        errorView.setVisibility(View.GONE);
        setBusy(true);
        updateState(!done, done);
        MealDoneCallback callback = new MealDoneCallback(this, done);
        APIHelper.getInstance().updateMeal(meal.personalmeal_id, meal.comment, meal.rating, meal.picture_urls, done ? "1" : "0",
                new ArgumentCallback<Object>() {
                    @Override
                    public void done(Object result) {
                        callback.done();
                        doneView.setEnabled(true);
                    }

                    @Override
                    public void error(String message, Throwable throwable) {
                        callback.error(message, throwable);
                        doneView.setEnabled(true);
                        refresh();
                    }
                });
    }
}
