package com.pelrolor.nootric.api.model.plans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The programs of one kind (e.g. "premium"). */
public class Programs {
    @SerializedName("programs")
    private List<Program> programs;

    public List<Program> getPrograms() {
        return programs;
    }
}
