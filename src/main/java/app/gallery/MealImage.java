package app.gallery;

import com.pelrolor.nootric.api.APIResponses;

import java.util.Date;

/** One meal of the gallery: its first picture (null when it has none), its time and the meal. */
public final class MealImage {
    public String imageUrl;
    public Date date;
    public APIResponses.UserRecipeMeal meal;
}
