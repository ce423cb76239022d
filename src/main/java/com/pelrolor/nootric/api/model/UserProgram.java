package com.pelrolor.nootric.api.model;

/** The program a user follows, as the user's record carries it. */
public class UserProgram {
    public Integer program_id;
    public String program_name;
    public String program_code;
    public String picture;
    public Integer week_number;
}
