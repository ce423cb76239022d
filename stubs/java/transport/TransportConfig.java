// Stand-in: the settings of Firebase's event transport backend as the app's copy of it reads them
// (app.billing.MultiCallback): the read timeout and the payload encoder.
package transport;

import com.google.firebase.encoders.DataEncoder;

public final class TransportConfig {
    public final int readTimeoutMs;
    public final DataEncoder encoder;

    public TransportConfig(int readTimeoutMs, DataEncoder encoder) {
        this.readTimeoutMs = readTimeoutMs;
        this.encoder = encoder;
    }
}
