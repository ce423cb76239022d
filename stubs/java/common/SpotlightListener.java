// Stand-in: one upload request of Firebase's event transport (its address, API key and payload)
// under the name that the app's copy of the transport gives it (app.billing.MultiCallback).
package common;

public final class SpotlightListener {
    public Object url;
    public Object apiKey;
    public Object payload;
}
