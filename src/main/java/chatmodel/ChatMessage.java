package chatmodel;

import java.util.Date;

/** A message of a single chat room: who wrote it, what, when, and whether the room has confirmed it. */
public class ChatMessage {
    public String author;
    public String body;
    public Date date;
    public boolean sent;
}
