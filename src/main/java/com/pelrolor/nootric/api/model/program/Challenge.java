package com.pelrolor.nootric.api.model.program;

/** A challenge of the user's program; status "assigned" until the user takes it up. */
public class Challenge {
    public Integer id;
    public String status;
}
