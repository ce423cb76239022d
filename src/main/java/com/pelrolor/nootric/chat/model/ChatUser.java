/*
 * Regular chat participant stored in Firestore with profile, locale and group fields plus a
 * last-connection date. It serves as a ChatParticipant through getId, getName and getAvatar, and
 * unknown document fields are ignored when reading.
 */
package com.pelrolor.nootric.chat.model;

import androidx.annotation.Keep;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

import messaging.ChatParticipant;

@IgnoreExtraProperties @Keep
public class ChatUser implements ChatParticipant {

    public Integer userId;
    public String name;
    public String surname;
    public String language;
    public String email;
    public String picture;
    public Integer groupId;
    public String country;
    public String timezone;
    public String programCode;
    /**
     * Excluded from Firestore mapping, so it is neither written nor read back and its value lives
     * only in memory.
     */
    @Exclude
    public boolean isPersonalized;
    /**
     * Stored and read as a Firestore timestamp.
     */
    public Date lastConnectionTimestamp;

    @Override
    @Exclude
    public String getId() {
        // Throws NullPointerException when userId was absent from the document.
        return userId.toString();
    }

    @Exclude
    public String getName() {
        // A null part becomes the text "null" in the joined name.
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
        return "ChatUser{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", groupId=" + groupId +'\'' +
                ", surname='" + surname + '\'' +
                ", email='" + email + '\'' +
                ", picture='" + picture + '\'' +
                ", country='" + country + '\'' +
                ", timezone='" + timezone + '\'' +
                ", language='" + language + '\'' +
                ", programCode='" + programCode + '\'' +
                ", isPersonalized=" + isPersonalized +'\'' +
                ", lastConnectionTimestamp=" + lastConnectionTimestamp +
                '}';
    }
}
