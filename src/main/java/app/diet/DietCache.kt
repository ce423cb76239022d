package app.diet

import com.a2t.a2tlib.tools.SimpleCallback
import com.pelrolor.nootric.api.APIResponses
import com.pelrolor.nootric.api.model.plans.Plan

/**
 * What the screens keep of the diet and of a purchase while the process lives. The diet callbacks
 * reach the same fields under the name DietState.
 */
open class DietCache {
    companion object {
        /** The user's last diet week (getUserLastDiet); dropped when a week starts or its times change. */
        @JvmField
        var personalDiet: APIResponses.LastDietResponse? = null

        /** Today in the user's diet (myDietDay); dropped when a week starts. */
        @JvmField
        var currentDay: APIResponses.MyDietDay? = null

        /** The plan the user goes on to buy, for the purchase report. */
        @JvmField
        var selectedPlan: Plan? = null

        /** The plan to buy, under the name the checkout click uses. */
        var plan: Plan?
            get() = selectedPlan
            set(value) {
                selectedPlan = value
            }

        /** Runs once the runtime permission asked for is granted. */
        @JvmField
        var permissionCallback: SimpleCallback? = null
    }
}
