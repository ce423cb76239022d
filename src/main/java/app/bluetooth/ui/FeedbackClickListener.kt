/*
 * Forwards a click to SuccessFragment.submitFeedback. Mode 0 sends the trimmed text of
 * feedbackEditText, and any other mode sends an empty string.
 */
package app.bluetooth.ui

import android.view.View

class FeedbackClickListener(private val target: SuccessFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val receiver = target.feedbackEditText.text.toString()
                target.submitFeedback(receiver.trim())
            }
            else -> {
                target.submitFeedback("")
            }
        }
    }
}
