/*
 * Professional chat participant read from Firestore that serves as a ChatParticipant through
 * getId, getName and getAvatar. Unknown document fields are skipped, and the excluded getters and
 * toString are not mapped as stored properties.
 */
package com.pelrolor.nootric.chat.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import messaging.ChatParticipant;

@IgnoreExtraProperties @Keep
public class ChatProfUser implements ChatParticipant {

    public Integer userId;
    public String name;
    public String surname;
    public String picture;
    public String language;
    public String email;
    public String title;
    public String type;
    public Boolean active;

    @Override
    @Exclude
    public String getId() {
        // Throws NullPointerException when userId was absent from the document.
        return userId.toString();
    }

    @Exclude
    public String getName() {
        // A null part becomes the text "null", so name "A" without a surname gives "A null".
        return name + " " + surname;
    }

    @Override
    @Exclude
    public String getAvatar() {
        return picture;
    }

    @Override
    @Exclude
    public String toString() {
        return "ChatProfUser{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", language='" + language + '\'' +
                ", surname='" + surname + '\'' +
                ", email='" + email + '\'' +
                ", picture='" + picture + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", active='" + active + '\'' +
                '}';
    }
}
