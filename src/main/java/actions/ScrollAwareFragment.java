package actions;

import android.view.View;

import app.diet.StackedFragment;

import com.pelrolor.nootric.tools.views.ScrollListenerView;

/**
 * A screen in a ScrollListenerView whose one-time tips wait until scrolling stops with their view
 * in sight (ScrollStoppedHandler).
 */
public abstract class ScrollAwareFragment extends StackedFragment {
    /**
     * Set false by onCovered and true by onRevealed.
     */
    public boolean visible = true;
    /** True while resumed. */
    public boolean active;
    public ScrollListenerView scrollView;

    /** Whether view now stands where its waiting work may run; forPagers picks the stricter zone. */
    public abstract boolean tryApplyChanges(View view, boolean forPagers);

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPause() {
        active = false;
        super.onPause();
    }
}
