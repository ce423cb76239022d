package app.diet;

import com.pelrolor.nootric.api.APIResponses;

import java.util.Date;
import java.util.List;

/** The diet data kept in memory for the signed-in user; a logout empties it. */
public final class DietState {
    public static Object currentDiet;
    public static Date dietStartDate;
    public static Date dietEndDate;
    public static List dietDays;
    public static APIResponses.LastDietResponse lastDiet;
    public static APIResponses.MyDietDay currentDay;

    private DietState() {
    }
}
