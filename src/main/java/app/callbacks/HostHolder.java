package app.callbacks;

import com.a2t.a2tlib.tools.ArgumentCallback;

/**
 * A callback that keeps the screen it answers for, so a click built from it reaches that screen
 * (IndexedClickListener 1, an advert tapped on the home; 4, the survey's submit).
 */
public abstract class HostHolder extends ArgumentCallback {
    public final Object host;

    protected HostHolder(Object host) {
        this.host = host;
    }
}
