/*
 * Choreographer frame callback whose behaviour on each frame is fixed by the constructor used: the
 * Runnable constructor sets kind 0, the profile-installer constructor sets kind 1.
 */
package anim;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import startup.WarmupTask;

import java.util.Random;

/** Kind 0 runs the given task; any other kind posts a warm-up task after a randomized delay. */
public final class FrameTask implements Choreographer.FrameCallback {
  public final int kind;
  public final Object target;

  public FrameTask(Runnable onCompleteTask) {
    this.target = onCompleteTask;
    this.kind=0;
  }
  /**
   * Only the context is kept; the initializer argument is not stored.
   */
  public FrameTask(ProfileInstallerInitializer profileInstallerInitializer, Context applicationContext) {
    this.target=applicationContext;
    this.kind=1;
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    switch (this.kind){
      case 0:{
        ((Runnable) this.target).run();
        return;
      }
      default:{
        Context context=(Context)this.target;
        // Handler.createAsync exists from API 28 (P), so older devices fall back to a plain
        // Handler on the main looper.
        Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
        Random random = new Random();
        // Math.max(1000, 1) is 1000, so x is 0 to 999 and the total delay below is 5000 to 5999
        // ms; for example x = 250 gives 5250 ms.
        int x = random.nextInt(Math.max(1000, 1));
        handler.postDelayed(new WarmupTask(context, 1), x + 5000);
        return;
      }
    }
  }
}
