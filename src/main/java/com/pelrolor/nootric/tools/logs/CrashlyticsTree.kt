/*
 * Forwards every Timber log line to Crashlytics as a tagged breadcrumb and records any attached
 * throwable as a non-fatal exception.
 */
package com.pelrolor.nootric.tools.logs

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.DebugTree() {

    companion object {
        private const val CALL_STACK_INDEX = 5
    }

    // Builds a tag from the stack frame at CALL_STACK_INDEX, or null if the stack is too short
    private fun getTag(): String? {
        val stackTraceElements = Throwable().stackTrace
        if (stackTraceElements.size > CALL_STACK_INDEX) {
            val element = stackTraceElements[CALL_STACK_INDEX]
            return createStackElementTag(element)
        } else {
            return null
        }
    }

    public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Without a given tag, one is built from a fixed-depth stack frame; when that gives null,
        // the message is logged with "[null]".
        val fine_tag = tag ?: this.getTag()
        FirebaseCrashlytics.getInstance().log("[${fine_tag}] $message")
        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }
}
