package marketing;

import com.a2t.a2tlib.tools.SimpleCallback;

import prefs.Prefs;

/**
 * Answer to the marketing source and campaign upload (d_2.i). Values that waited in the prefs for a
 * user id (fromBackend) are dropped once sent, so they go out once.
 */
public final class MarketingCallback extends SimpleCallback {
    public final boolean fromBackend;

    public MarketingCallback(boolean fromBackend) {
        this.fromBackend = fromBackend;
    }

    @Override
    public void done() {
        if (fromBackend) {
            Prefs.remove("mkt_source");
            Prefs.remove("mkt_campaign");
        }
    }
}
