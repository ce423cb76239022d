package app.filesection

import analytics.Analytics
import branch.BranchSessionHelper
import com.bumptech.glide.d_2
import android.view.View
import android.view.ViewGroup
import org.json.JSONObject
import util.UserIdProvider

/**
 * App events (a category, an action and their data) sent to the analytics facade. An instance is
 * also a listener chosen by kind: 21 hears the Branch session start (d_2.j) and sends the link's
 * marketing source and campaign on (d_2.i).
 */
class AppHelpers(@JvmField val kind: Int = 0) : BranchSessionHelper.BranchReferralInitListener {
    override fun onInitFinished(referringParams: JSONObject?, error: String?) {
        if (kind == 21 && error == null && referringParams != null) {
            d_2.i(referringParams, false)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): Companion = this

        /** Tracks the event "<category>_<action>" with the data as its properties. */
        @JvmStatic
        fun sendEvent(category: String, action: String?, data: Map<*, *>?) {
            Analytics.track(if (data != null) JSONObject(data) else null, category + "_" + action)
        }

        @JvmStatic
        fun logEvent(category: String, action: String?, data: Map<*, *>?) = sendEvent(category, action, data)

        @JvmStatic
        fun inflate(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attach: Boolean): View =
            UserIdProvider.inflate(parent, layoutId, root, attach)
    }
}
