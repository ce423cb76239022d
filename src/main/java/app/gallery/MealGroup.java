package app.gallery;

import java.util.List;

/** One month of the meal gallery: its title ("March 2024") and its meals' pictures. */
public final class MealGroup {
    public String title;
    public List images;
}
