/*
 * Keeps the value label in step with the seek bar: each change writes the number and moves the
 * label's x to the thumb's left edge.
 */
package points;

import android.widget.SeekBar;

public final class ProgressListener implements SeekBar.OnSeekBarChangeListener {
  public final PointsFragment fragment;

  public ProgressListener(PointsFragment fragment) {
    this.fragment=fragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    this.fragment.valueView.setText("" + progress);
    int pos = this.fragment.seekBar.getThumb().getBounds().left;
    this.fragment.valueView.setX((float) pos);
  }

  /**
   * Both tracking callbacks are empty; PointsFragment attaches a touch listener that consumes
   * every touch on the bar.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
