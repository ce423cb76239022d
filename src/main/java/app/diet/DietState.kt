package app.diet

import com.pelrolor.nootric.api.APIResponses
import java.util.Date

/**
 * The diet cache under the name the diet callbacks and the session use: the fields are
 * DietCache's. A logout drops the cached diet through currentDiet and dietDays.
 */
class DietState : DietCache() {
    companion object {
        /** The cached last diet week. */
        var currentDiet: APIResponses.LastDietResponse?
            get() = DietCache.personalDiet
            set(value) {
                DietCache.personalDiet = value
            }

        /** The cached day of the diet. */
        var dietDays: APIResponses.MyDietDay?
            get() = DietCache.currentDay
            set(value) {
                DietCache.currentDay = value
            }

        var dietStartDate: Date? = null
        var dietEndDate: Date? = null
    }
}
