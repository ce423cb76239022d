package app.bluetooth.ui

/**
 * ScanFragment's sweep of devices no longer seen: mode 0 is the first, posted on resume, and mode 1
 * each following one. Both run the same sweep, which posts the next.
 */
class ScanTask(val fragment: ScanFragment, val mode: Int) : Runnable {
    override fun run() {
        fragment.removeStaleDevices()
    }
}
