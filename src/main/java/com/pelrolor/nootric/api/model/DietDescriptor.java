package com.pelrolor.nootric.api.model;

/** One row of the diet history list, built from a diet of the history. */
public class DietDescriptor {
    public Integer id;
    public String title;
    public String description;
    public String image_url;
    public String premiumLink;
    public Integer week_number;
    public boolean recommended;
    public boolean custom;
    public String startsSection;
    public boolean isFirst;
    public boolean isMyDiet;
}
