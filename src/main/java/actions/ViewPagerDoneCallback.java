/*
 * On a completion signal from the home screen, waits once for scrolling on the given view to stop,
 * then runs a DoneTask built from this callback.
 */
package actions;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.a2t.a2tlib.tools.DoneCallback;

import points.DoneTask;

public final class ViewPagerDoneCallback implements DoneCallback {
    public final HomeFragment fragment;
    /**
     * Shared one-element array used as a run-once flag. Index 0 becomes true on the first done(),
     * and every later call does nothing.
     */
    public final boolean[] doneFlags;
    public final View view;
    public final ViewPager viewPager;

    public ViewPagerDoneCallback(HomeFragment homeFragment, boolean[] doneFlags, View view, ViewPager viewPager) {
        this.fragment = homeFragment;
        this.doneFlags = doneFlags;
        this.view = view;
        this.viewPager = viewPager;
    }

    @Override  // com.a2t.a2tlib.tools.DoneCallback
    public final void done() {
        boolean[] flags = this.doneFlags;
        if (!flags[0]) {
            flags[0] = true;
            DoneTask doneTask = new DoneTask(this, 2);

            fragment.whenScrollStopped(view, false, doneTask);
        }
    }
}
