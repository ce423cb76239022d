/*
 * Shows reward points for one day or one week, chosen by the "weekly" argument, using a read-only
 * seek bar, a summary line with bolded points, and a hint. onCreateView binds and styles the
 * views, calls updatePoints, and then registers a DoneTask of kind 0 in PointsStore's shared
 * listener list. onDestroyView removes that task, so refreshes happen only while the view exists.
 * updatePoints reads the stored total, sets the bar maximum, text, thumb and hint, and animates
 * progress to the total. ProgressListener then moves the value label along with it.
 */
package points;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import prefs.Prefs;

import compat.ActivityCompatDrawable;

import app.diet.StackedFragment;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;

import java.util.ArrayList;

public class PointsFragment extends StackedFragment {
  public SeekBar seekBar;
  public boolean weekly;
  public TextView pointsView;
  public TextView titleView;
  public TextView valueView;
  public TextView hintView;
  private DoneTask pointsChanged;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_points, container, false);

    seekBar = (SeekBar) view.findViewById(R.id.seekBar);
    titleView = (TextView) view.findViewById(R.id.reward_title);
    pointsView = (TextView) view.findViewById(R.id.points);
    hintView = (TextView) view.findViewById(R.id.hint);
    valueView = (TextView) view.findViewById(R.id.seekValue);

    // Arguments must be set before the view is created. A missing "weekly" key means the daily
    // page.
    weekly = getArguments().getBoolean("weekly", false);
    Drawable customProgressDrawable;
    if (weekly) {
      customProgressDrawable= ActivityCompatDrawable.getDrawable(NootricApplication.instance, R.drawable.progress_horizontal_orange);
      seekBar.setProgressDrawable(customProgressDrawable);

    } else {
      customProgressDrawable= ActivityCompatDrawable.getDrawable(NootricApplication.instance, R.drawable.progress_horizontal);
      seekBar.setProgressDrawable(customProgressDrawable);
    }
    // Consume all touches so the seek bar cannot be dragged
    seekBar.setOnTouchListener(new ConsumeTouchListener(0));
    seekBar.setOnSeekBarChangeListener(new ProgressListener(this));

    // The first draw happens here, before registration, so it does not wait for a listener call.
    updatePoints();

    PointsStore rewardPointStore = PointsStore.instance;
    // The task reference is kept in a field because onDestroyView removes it by this same object.
    pointsChanged = new DoneTask(this, 0);
    ArrayList listeners = rewardPointStore.listeners;
    if (!listeners.contains(pointsChanged)) {
      listeners.add(pointsChanged);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    // The null check and reset make a repeated onDestroyView harmless.
    if (pointsChanged != null) {
      PointsStore.instance.listeners.remove(pointsChanged);
      pointsChanged = null;
    }
    super.onDestroyView();
  }

  public final void updatePoints() {
    int nootricPoints = 0;
    Integer arg1 = 0;
    // These targets match the maxima set below (100 daily, 350 weekly); change both together.
    Integer dailyPointsTarget = 100;
    Integer weeklyPointsTarget = 350;
    String weeklyCompletedText = null;
    if (weekly) {
      nootricPoints = Prefs.getInt("week_points", arg1);
      seekBar.setMax(350);
      titleView.setText(R.string.weekly_points_title);
      weeklyCompletedText = getString(R.string.weekly_points_completed, nootricPoints, weeklyPointsTarget);
      String boldText = getString(R.string.points_bold, nootricPoints, weeklyPointsTarget);

      SpannableString ss = new SpannableString(weeklyCompletedText);
      // The completed string must contain the exact points_bold text. Otherwise indexOf returns -1
      // and setSpan rejects the range.
      int i = weeklyCompletedText.indexOf(boldText);
      ss.setSpan(new StyleSpan(Typeface.BOLD), i, boldText.length() + i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      pointsView.setText(ss);


    } else {
      nootricPoints = Prefs.getInt(PointsStore.DAILY_REWARD_POINTS, arg1);
      seekBar.setMax(100);
      titleView.setText(R.string.daily_points_title);
      weeklyCompletedText = getString(R.string.daily_points_completed, nootricPoints, dailyPointsTarget);
      String boldText = getString(R.string.points_bold, nootricPoints, dailyPointsTarget);
      SpannableString ss = new SpannableString(weeklyCompletedText);
      int i = weeklyCompletedText.indexOf(boldText);
      ss.setSpan(new StyleSpan(Typeface.BOLD), i, boldText.length() + i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      pointsView.setText(ss);
    }

    // At zero the label is set directly, and the progress hint below is left unchanged.
    if (nootricPoints == 0) {
      valueView.setText("0");
    }

    // Below the maximum the unachieved thumb is shown, with a hint only when points are nonzero.
    // At or above it the done thumb and hint are shown. For example, daily 60 is below 100, while
    // daily 100 or 120 counts as done.
    if (nootricPoints < seekBar.getMax()) {
      Drawable drawable2 = ActivityCompatDrawable.getDrawable(NootricApplication.instance, R.drawable.points_progress_unachieved);
      seekBar.setThumb(drawable2);
      if (nootricPoints != 0) {
        if (weekly) {
          hintView.setText(getString(R.string.weekly_progress_hint, weeklyPointsTarget));
        } else {
          hintView.setText(getString(R.string.daily_progress_hint, dailyPointsTarget));
        }
      }
    } else {
      Drawable drawable3 = ActivityCompatDrawable.getDrawable(NootricApplication.instance, R.drawable.points_progress_done);
      seekBar.setThumb(drawable3);
      hintView.setText(R.string.progress_done_hint);
    }
    // The animation starts from the bar's current progress, so later calls continue from what is
    // shown. AnimatorUpdater kind 0 sets the progress on each frame, which drives
    // ProgressListener.
    ValueAnimator ofInt = ValueAnimator.ofInt(seekBar.getProgress(), nootricPoints);
    ofInt.setDuration(900);
    ofInt.addUpdateListener(new AnimatorUpdater(this,0));
    ofInt.start();
  }

}
