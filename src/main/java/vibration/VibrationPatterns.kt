package vibration

import android.os.VibrationEffect

/** The app's vibrations. */
object VibrationPatterns {
    /** One half-second pulse at the device's default strength (the length older devices get). */
    @JvmStatic
    fun defaultEffect(): VibrationEffect = VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)
}
