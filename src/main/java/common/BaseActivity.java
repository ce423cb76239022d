package common;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity told when the soft keyboard opens or closes. The subclass sets rootView to its layout
 * root and adds layoutListener to that view's tree once, setting layoutListened.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public ViewGroup rootView;
    public boolean layoutListened;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The keyboard takes the part of the window below the visible frame. Less than an
            // eighth of the window is taken as system bars, not a keyboard.
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int windowHeight = rootView.getRootView().getHeight();
            int keyboardHeight = windowHeight - visible.bottom;
            if (keyboardHeight > windowHeight / 8) {
                onKeyboardOpened(keyboardHeight);
            } else {
                onKeyboardClosed();
            }
        }
    };

    public abstract void onKeyboardClosed();

    public abstract void onKeyboardOpened(int height);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layoutListened) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
