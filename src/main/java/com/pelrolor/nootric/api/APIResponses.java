package com.pelrolor.nootric.api;

import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.Date;
import java.util.List;

/**
 * The backend's answers that have no model of their own. Field names are the JSON keys, so
 * renaming a field changes what is read.
 */
public class APIResponses {

    /** One meal of a diet: the recipe offered (recipe_id) and what it is for. */
    public static class UserRecipeMealBase {
        public Integer id;
        public Integer recipe_id;
        public Integer personalmeal_id;
        public Integer personaldietday_id;
        public Integer user_id;
        public Integer meal_type;
        public Date meal_time;
        public String title;
        public String subtitle;
        public String picture;
        public String meal_description;
        public String comment;
        public Integer rating;
        public Integer conflicting_recipe;
        /** A promotion (promo_* fields) shown in place of a recipe. */
        public boolean promo;
        public String promo_title;
        public String promo_title_card;
        public String promo_description;
        public String promo_image;
        public String promo_url;
    }

    /** A meal of the user's own diet: done is 1 once eaten; the user's photos are picture_urls. */
    public static class UserRecipeMeal extends UserRecipeMealBase {
        public Integer done;
        public List<String> picture_urls;
    }

    /** One day of a diet week; day_number runs from 1. */
    public static class UserDayDietDetail {
        public Integer day_number;
        public Date day_date;
        public List<UserRecipeMeal> meals;
    }

    /**
     * One week of a personal diet. done is set once the week is over; in_progress is 1 while
     * today falls in it.
     */
    public static class PersonalDietResponse {
        public Integer base_diet_id;
        public Integer week_number;
        public Date init_date;
        public Date finish_date;
        public Integer done;
        public Integer in_progress;
        public List<UserDayDietDetail> days;
    }

    /** A diet week with the diet's comment; custom is 1 for a diet made for the user. */
    public static class SingleDietRespone extends PersonalDietResponse {
        public String comment;
        public Integer custom;
    }

    /**
     * Today in the user's diet. status is "in_progress", "assigned" (next week chosen, not
     * started), "future" (starts later) or "outdated" (the last week is over); next_week is the week
     * that can follow.
     */
    public static class MyDietDay {
        public String status;
        public Integer diet_id;
        public Integer base_diet_id;
        public Integer week_number;
        public Integer custom;
        public String diet_title;
        public Date init_date;
        public UserDayDietDetail day;
        public PersonalDietResponse next_week;
    }

    /**
     * The user's latest diet week, and how many weeks the diet has. It is cached where a personal
     * diet week is read, so it is one.
     */
    public static class LastDietResponse extends PersonalDietResponse {
        public Integer total_weeks_available;
    }

    /** A diet of the user's history. */
    public static class DietsResponse {
        public Integer id;
        public String diet_title;
        public String diet_description;
        public String image_url;
        public String premiumLink;
        public Integer week_number;
        public Integer recommended;
        public Integer custom;
    }

    /** The diet a free week started. */
    public static class StartFreeWeek {
        public Integer base_diet_id;
    }

    /** A weight of the user; reference is 1 for the one progress is measured from. */
    public static class FollowUpElement {
        public String id;
        public Date date;
        public String weight;
        public Integer reference;
    }

    /** One measurement; timestamp in UTC, as yyyy-MM-dd'T'HH:mm:ss'Z'. */
    public static class BiometricsHistoryElement {
        public String timestamp;
        public Double value;
    }

    public static class BiometricsHistory {
        public List<BiometricsHistoryElement> history;
    }

    /** The kinds of measurement the user has ("weight", "potassium", ...). */
    public static class BiometricsTypesResponse {
        public List<String> available_types;
    }

    /** A file the user sent to the dietitian. */
    public static class FileElement {
        public Integer id;
        public String filename;
        public String url;
        public Date date;
    }

    /** One onboarding step: screen is "objective", "gender", "height", "weight" or "age". */
    public static class RegisterConfig {
        public String screen;
        public Integer position;
    }

    /** A page of recipe search results; total counts all matches. */
    public static class SearchRecipesResponse {
        public List<Recipe> result;
        public int total;
    }

    /** A nutritional form with the texts of its first and last screens. */
    public static class NutritionalForm {
        public String form_id;
        public String initial_screen_text;
        public String initial_screen_button;
        public String final_screen_text;
        public String final_screen_button;
        public String final_redirect_url;
        public List<NutritionalQuestion> questions;

        public String getFormId() {
            return form_id;
        }
    }

    /** The answer to a sent form; the app only waits for it. */
    public static class NutritionalFormResponse {
    }

    /** The push notifications the user wants: 1 on, 0 off. */
    public static class NotificationsConfig {
        public int meals;
        public int weight;
        public int progress;
    }

    /** The conditions under which the user's group shares data with the user's dietitian. */
    public static class ConditionsConfig {
        public String data_exchange_conditions;
    }

    /** The same conditions, as the group-privacy screen asks for them. */
    public static class GroupPrivacy extends ConditionsConfig {
    }
}
