package diets;

import android.os.Handler;
import android.os.Looper;

import actions.DietOutdatedChecker;
import actions.HomeFragment;

import com.pelrolor.nootric.R;

/**
 * Step of the home diet check run off the response thread. Kind 2: a program user has no diet day
 * (404), so the home shows no diet section; the hiding itself runs on the main thread.
 */
public final class OutdatedCheckerTask implements Runnable {
    public final DietOutdatedChecker owner;
    public final int kind;

    public OutdatedCheckerTask(DietOutdatedChecker owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        HomeFragment.hideSection(owner.fragment, R.id.home_title);
    }
}
