package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * Layout listener of an activity's root view that tells [listener] when the soft keyboard opens
 * or closes: the keyboard is taken as open while it hides more than 15% of the root view.
 */
class KeyboardListener(activity: Activity, private val listener: Listener) : ViewTreeObserver.OnGlobalLayoutListener {

    fun interface Listener {
        fun onVisibilityChanged(isOpen: Boolean)
    }

    private val root: View = activity.findViewById<ViewGroup>(android.R.id.content).rootView
    private var open = false

    override fun onGlobalLayout() {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val isOpen = root.height - visible.bottom > root.height * 0.15
        if (isOpen != open) {
            open = isOpen
            listener.onVisibilityChanged(isOpen)
        }
    }
}
