package app.diet;

import com.pelrolor.nootric.api.APIResponses;

// Holds a recipe meal
public final class RecipeMealHolder {

    /**
     * Public mutable field, null until some caller assigns it.
     */
    public APIResponses.UserRecipeMeal meal;
}
