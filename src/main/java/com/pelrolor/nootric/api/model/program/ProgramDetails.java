package com.pelrolor.nootric.api.model.program;

/** The user's program and the diet plan and week it has reached. */
public class ProgramDetails {
    public Integer program_id;
    public String program_name;
    public String program_code;
    public Integer diet_plan_id;
    public String diet_plan_name;
    public Integer week_number;
    public String color_code;
    public String secondary_color_code;
}
