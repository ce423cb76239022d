/*
 * Touch listener that reports every event as handled. The view it is attached to therefore never
 * gets touches for its own handling.
 */
package points;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
  public final int kind;

  public ConsumeTouchListener(int kind) {
    this.kind=kind;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {

    return true;
  }
}
