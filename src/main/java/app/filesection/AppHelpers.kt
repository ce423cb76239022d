package app.filesection

import analytics.Analytics
import android.view.View
import android.view.ViewGroup
import org.json.JSONObject
import util.UserIdProvider

/** App events (a category, an action and their data) sent to the analytics facade. */
class AppHelpers {
    companion object {
        @JvmStatic
        fun getInstance(): Companion = this

        /** Tracks the event "<category>_<action>" with the data as its properties. */
        @JvmStatic
        fun sendEvent(category: String, action: String, data: Map<*, *>?) {
            Analytics.track(if (data != null) JSONObject(data) else null, category + "_" + action)
        }

        @JvmStatic
        fun logEvent(category: String, action: String, data: Map<*, *>?) = sendEvent(category, action, data)

        @JvmStatic
        fun inflate(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attach: Boolean): View =
            UserIdProvider.inflate(parent, layoutId, root, attach)
    }
}
