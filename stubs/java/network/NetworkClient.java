// Stand-in for the analytics SDK's network layer: nothing leaves the device. Each flushed batch is
// kept in delivered; while adBlockerDetected is set a batch is refused and stays queued.
package network;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkClient {
    public static volatile boolean adBlockerDetected;
    public static final List<JSONObject> delivered = Collections.synchronizedList(new ArrayList<>());

    private NetworkClient() {
    }

    public static boolean send(List<JSONObject> events) {
        if (adBlockerDetected) {
            return false;
        }
        delivered.addAll(events);
        return true;
    }
}
