package com.pelrolor.nootric.api.model.program;

/** A guide of the user's program; readed is 1 once the user has read it. */
public class Guide {
    public String slug;
    public int readed;
}
