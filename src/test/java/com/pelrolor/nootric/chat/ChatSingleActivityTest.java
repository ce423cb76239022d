package com.pelrolor.nootric.chat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.pelrolor.nootric.home.HomeActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

import adapters.MessageAdapter;
import chatmodel.ChatMessage;
import chatmodel.ChatRoom;
import chatstate.CurrentChat;
import prefs.Prefs;
import start.JobTest;

/** The single chat room, on the Twilio stand-in, opened as its starter would (the room set first). */
public class ChatSingleActivityTest extends JobTest {

    @Test
    public void aRoomListsWhatTheUserSendsOnceTheChatHasIt() {
        loginAsDemo();
        for (int i = 0; i < 60 && !(driver.top() instanceof HomeActivity); i++) {
            if (driver.top().getClass().getSimpleName().endsWith("NotificationActivity")) driver.back();
            else driver.settle();
        }
        CurrentChat.room = room("room-1", "Ana", false);
        // the chat service's access token for the user, as the room's starter stores it
        Prefs.putString("chat_token", "e30." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"grants\":{\"identity\":\"demo\"}}".getBytes(StandardCharsets.UTF_8)) + ".sig", true);
        driver.start(new Intent(driver.app, ChatSingleActivity.class));
        shows("Ana");
        driver.type("message_edit", "Hello Ana");
        driver.click("message_send", 0);
        shows("Hello Ana");
        assertTrue(lastSent());

        // a bot's room hands the message to the backend first, then to the chat
        driver.back();
        CurrentChat.room = room("bot-1", "Coach", true);
        driver.start(new Intent(driver.app, ChatSingleActivity.class));
        shows("Coach");
        driver.type("message_edit", "What can I eat?");
        driver.click("message_send", 0);
        shows("What can I eat?");
        assertTrue(lastSent());
    }

    private static ChatRoom room(String id, String name, boolean bot) {
        ChatRoom room = new ChatRoom();
        room.id = id;
        room.name = name;
        room.isBot = bot;
        room.members = asList("ana", "demo");
        return room;
    }

    /** Settles until the chat service has confirmed the last message of the list. */
    private boolean lastSent() {
        List<ChatMessage> messages = ((MessageAdapter) ((ListView) driver.find("list_chat_messages", 0)).getAdapter()).messages;
        for (int i = 0; i < 30 && !messages.get(messages.size() - 1).sent; i++) driver.settle();
        return messages.get(messages.size() - 1).sent;
    }

    private void shows(String text) {
        for (int i = 0; i < 30 && !driver.texts().contains(text); i++) driver.settle();
        assertTrue(text + " in " + driver.top() + driver.texts(), driver.texts().contains(text));
    }
}
