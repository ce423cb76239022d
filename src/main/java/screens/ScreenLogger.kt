package screens

import com.pelrolor.nootric.NootricApplication

/** Records that a screen was shown, through the app's screen tracking. */
object ScreenLogger {
    fun logScreen(screen: String?) {
        NootricApplication.trackScreen(screen)
    }
}
