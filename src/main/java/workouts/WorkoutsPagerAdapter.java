/*
 * Lays out the home workouts pager with one page per entry of days. Each page's view is a
 * LinearLayout that binding empties and then refills with one inflated row per workout, showing
 * its name and description. The page count is the size of days, so three entries give pages 0, 1
 * and 2.
 */
package workouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIBodies;

import java.util.List;

/** The pages of the home workouts section: one a day (yesterday, today, tomorrow), its workouts listed. */
public final class WorkoutsPagerAdapter extends RecyclerView.Adapter<WorkoutsPagerAdapter.DayHolder> {
    /** Each entry is one day's non-empty List of APIBodies.HomeWorkout. */
    public final List days;
    /** The section's handler (firestore.core.SharedActionHandler kind 5). */
    public final com.google.firebase.firestore.core.SharedActionHandler handler;

    public WorkoutsPagerAdapter(List days, com.google.firebase.firestore.core.SharedActionHandler handler) {
        this.days = days;
        this.handler = handler;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_workouts_page, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        // The root of home_workouts_page must be a LinearLayout, or this cast throws.
        LinearLayout rows = (LinearLayout) holder.itemView;
        // Holders are reused across positions, so the rows of the previous day are removed first;
        // otherwise rows would pile up.
        rows.removeAllViews();
        // The lists are raw, so a day entry that is not a List, or an item that is not a
        // HomeWorkout, throws ClassCastException here.
        for (Object item : (List) days.get(position)) {
            APIBodies.HomeWorkout workout = (APIBodies.HomeWorkout) item;
            // The row is inflated with attach false so it gets layout params from rows, and is
            // then added explicitly below.
            View row = LayoutInflater.from(rows.getContext()).inflate(R.layout.home_workout_row, rows, false);
            ((TextView) row.findViewById(R.id.workout_name)).setText(workout.name);
            ((TextView) row.findViewById(R.id.workout_description)).setText(workout.description);
            rows.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public static final class DayHolder extends RecyclerView.ViewHolder {
        public DayHolder(View view) {
            super(view);
        }
    }
}
