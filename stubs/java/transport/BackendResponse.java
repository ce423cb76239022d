// Stand-in: the outcome of one upload of Firebase's event transport: the HTTP status, the address
// to go to instead (a redirect), and how long to wait before the next upload.
package transport;

import java.net.URL;

public final class BackendResponse {
    public final int code;
    public final URL redirect;
    public final long waitMillis;

    public BackendResponse(int code, URL redirect, long waitMillis) {
        this.code = code;
        this.redirect = redirect;
        this.waitMillis = waitMillis;
    }
}
