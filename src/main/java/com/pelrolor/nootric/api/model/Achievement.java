package com.pelrolor.nootric.api.model;

import java.util.Date;

/** A goal of the user (type "weight", ...) and the date it is expected to be reached. */
public class Achievement {
    public String type;
    public Date expected_date;
}
