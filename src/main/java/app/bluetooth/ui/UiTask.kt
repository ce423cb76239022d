package app.bluetooth.ui

import android.widget.TextView
import com.pelrolor.nootric.R

/**
 * Updates ConnectingFragment2's status line on the main thread: mode 0 when the cartridge was
 * taken out, mode 1 when the calibration started.
 */
class UiTask(val fragment: ConnectingFragment2, val mode: Int) : Runnable {
    override fun run() {
        val status = fragment.view?.findViewById<TextView>(R.id.textView3) ?: return
        status.text = fragment.getString(if (mode == 0) R.string.cartridge_removed else R.string.calibrating)
    }
}
