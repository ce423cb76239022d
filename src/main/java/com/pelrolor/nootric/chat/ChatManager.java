package com.pelrolor.nootric.chat;

import android.content.Context;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;
import com.twilio.chat.StatusListener;

import callbacks.CompletionCallback;
import chatmodel.ChatMessage;
import prefs.Prefs;

/**
 * The single chat rooms' connection to the Twilio chat: makes the client from the access token
 * stored under "chat_token" and brings the client up to date when that token changes. Nothing in
 * the app fetches that token; whoever opens a room stores it first.
 */
public final class ChatManager {
    public static final ChatManager instance = new ChatManager();

    public boolean initialized;
    public boolean enabled;
    private String token;

    /** What checkToken found: onReady when a new client is needed, onDisabled while the token is being updated. */
    public interface TokenListener {
        void onReady();

        void onDisabled();

        void onUpToDate();

        void onUpdated();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void initChat(Context context, final CompletionCallback callback) {
        final String accessToken = Prefs.getString("chat_token", null);
        if (accessToken == null) {
            callback.onError("No chat token", null);
            return;
        }
        com.twilio.chat.ChatClient.create(context, accessToken, new CallbackListener<com.twilio.chat.ChatClient>() {
            @Override
            public void onSuccess(com.twilio.chat.ChatClient client) {
                ChatClient.instance = new ChatClient(client);
                token = accessToken;
                initialized = true;
                callback.onComplete();
            }

            @Override
            public void onError(ErrorInfo error) {
                callback.onError(error.getMessage(), null);
            }
        });
    }

    public void checkToken(Context context, final TokenListener listener) {
        final String accessToken = Prefs.getString("chat_token", null);
        if (accessToken == null || accessToken.equals(token)) {
            listener.onUpToDate();
            return;
        }
        setEnabled(false);
        listener.onDisabled();
        ChatClient.instance.client.updateToken(accessToken, new StatusListener() {
            @Override
            public void onSuccess() {
                token = accessToken;
                listener.onUpdated();
            }

            @Override
            public void onError(ErrorInfo error) {
                // a token of another identity needs a client of its own
                initialized = false;
                listener.onReady();
            }
        });
    }

    /** A message of the chat service as the room's list shows it. */
    public ChatMessage toMessage(Message message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.author = message.getAuthor();
        chatMessage.body = message.getMessageBody();
        chatMessage.date = message.getDateCreatedAsDate();
        chatMessage.sent = true;
        return chatMessage;
    }
}
