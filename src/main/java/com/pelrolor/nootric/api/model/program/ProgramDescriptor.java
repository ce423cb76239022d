package com.pelrolor.nootric.api.model.program;

import com.pelrolor.nootric.api.APIBodies;

import java.util.List;

/** The content of the user's program: guides, challenges and workouts. */
public class ProgramDescriptor {
    public List<Guide> guides;
    public List<Challenge> challenges;
    public List<APIBodies.HomeWorkout> workouts;
}
