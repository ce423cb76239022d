// Stand-in for Twilio Chat's message.
package com.twilio.chat;

import java.util.Date;

public class Message {
    private final String sid;
    private final String author;
    private final String body;
    private final Date created;

    Message(String sid, String author, String body) {
        this.sid = sid;
        this.author = author;
        this.body = body;
        // Local clock time when made; in the SDK the service sets it.
        this.created = new Date();
    }

    public static Options options() {
        return new Options();
    }

    public String getSid() {
        return sid;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessageBody() {
        return body;
    }

    public Date getDateCreatedAsDate() {
        return created;
    }

    public static class Options {
        String body;

        public Options withBody(String body) {
            this.body = body;
            return this;
        }
    }
}
