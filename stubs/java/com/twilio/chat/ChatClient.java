// Stand-in for the Twilio Chat client and its service, kept in memory for the current
// application. The access token is a JWT whose payload names the user in grants.identity (or
// identity); a token that cannot be read or whose "exp" has passed is refused. Callbacks run on
// the main thread.
package com.twilio.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ChatClient {
    /** The chat service of one application: its channels by sid and by unique name. */
    static final class Service {
        final Context app;
        final Map<String, Channel.Room> rooms = new HashMap<>();

        Service(Context app) {
            this.app = app;
        }

        synchronized Channel.Room room(String sidOrUniqueName) {
            Channel.Room room = rooms.get(sidOrUniqueName);
            if (room == null) {
                room = new Channel.Room(sidOrUniqueName);
                rooms.put(sidOrUniqueName, room);
                rooms.put(room.sid, room);
            }
            return room;
        }
    }

    private static Service service;

    private final Service owner;
    private String identity;

    private ChatClient(Service owner, String identity) {
        this.owner = owner;
        this.identity = identity;
    }

    /**
     * Has no ChatClient.Properties parameter, unlike the SDK's create, which takes one between the
     * token and the listener.
     */
    public static void create(Context context, String accessToken, CallbackListener<ChatClient> listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Service s;
        synchronized (ChatClient.class) {
            if (service == null || service.app != app) {
                service = new Service(app);
            }
            s = service;
        }
        String name = identityOf(accessToken);
        if (name == null) {
            post(() -> listener.onError(new ErrorInfo(20101, "Invalid Access Token")));
        } else {
            ChatClient client = new ChatClient(s, name);
            post(() -> listener.onSuccess(client));
        }
    }

    static Service service(ChatClient client) {
        return client.owner;
    }

    public String getMyIdentity() {
        return identity;
    }

    public Channels getChannels() {
        return new Channels(this);
    }

    public void updateToken(String accessToken, StatusListener listener) {
        String name = identityOf(accessToken);
        if (name == null || !name.equals(identity)) {
            post(() -> listener.onError(new ErrorInfo(20101, "Invalid Access Token")));
        } else {
            post(listener::onSuccess);
        }
    }

    /**
     * Only clears the identity; the SDK's shutdown disposes of the client, which is not to be used
     * afterwards.
     */
    public void shutdown() {
        identity = null;
    }

    private static String identityOf(String token) {
        try {
            String[] parts = token.split("\\.");
            JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            if (payload.has("exp") && payload.getLong("exp") * 1000 < System.currentTimeMillis()) {
                return null;
            }
            JSONObject grants = payload.optJSONObject("grants");
            String name = grants != null ? grants.optString("identity", "") : "";
            return name.isEmpty() ? payload.optString("identity", null) : name;
        } catch (Exception e) {
            return null;
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
