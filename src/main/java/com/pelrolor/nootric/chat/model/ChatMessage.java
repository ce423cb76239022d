/*
 * Chat message mapped to and from Firestore by its public fields. A null timestamp is filled with
 * server time on write, and the excluded sender objects are never stored, so code must attach one
 * before the sender getters return it.
 */
package com.pelrolor.nootric.chat.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

import messaging.ChatParticipant;

@IgnoreExtraProperties @Keep
public class ChatMessage {

    public String id;
    public Integer senderId;
    @ServerTimestamp
    public Date timestamp;
    public String body;
    public String type;
    @Exclude
    public ChatUser user;
    @Exclude
    public ChatProfUser prof;

    @Exclude
    public Date getCreatedAt() {
        return timestamp;
    }

    public String getId(){
        return id;
    }

    @Exclude
    public String getText(){
        return body;
    }

    @Exclude
    public ChatParticipant getUser() {
            return prof != null ? prof : user;
    }

    @Exclude
    public String getUserName() {
        // Unlike getUser, this prefers the user over the professional; with neither set it returns
        // an empty string.
        return user != null ? user.name + " " + user.surname : prof != null ? prof.name + " " + prof.surname:"";
    }

}
