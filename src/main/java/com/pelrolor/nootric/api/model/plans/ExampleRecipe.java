/*
 * Holds one sample recipe from a DietPlan's example list, mapped from JSON by Gson through the
 * annotated keys. It implements Serializable, so a DietPlan holding these recipes can be
 * serialized whole.
 */
package com.pelrolor.nootric.api.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExampleRecipe implements Serializable
{

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("picture")
    @Expose
    private String picture;
    /**
     * Gson reads and writes the key exactly as "dificulty". Renaming the Java field leaves the
     * mapping intact, but changing the annotation value breaks it.
     */
    @SerializedName("dificulty")
    @Expose
    private String dificulty;
    /**
     * Held as plain text, so no unit or format is enforced.
     */
    @SerializedName("time")
    @Expose
    private String time;

    public String getDificulty() {
        return dificulty;
    }

    public String getPicture() {
        return picture;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setDificulty(String dificulty) {
        this.dificulty = dificulty;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ExampleRecipe{" +
                "title='" + title + '\'' +
                ", picture='" + picture + '\'' +
                ", dificulty='" + dificulty + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
