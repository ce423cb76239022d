/*
 * Forwards each device from single or batched BLE scan results to manager.listener.onDeviceFound
 * and logs its name and signal strength; nothing is filtered, so a device can be reported many
 * times.
 */
package unnamed

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log
import timber.log.Timber

class ScanResultHandler(val manager: BleManager): ScanCallback() {
    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        for (result: ScanResult in results) {
            val device = result.device
            val rssi = result.rssi
            manager.listener?.onDeviceFound(device)
            Log.d("BluetoothManager", "✅ Device found in batch: ${device.name ?: "Unknown"}, RSSI: $rssi")
        }
    }

    override fun onScanFailed(errorCode: Int) {
        // A failed scan only logs the code; the listener is not told.
        Timber.tag("BluetoothManager").e("⛔️ Scan failed with error code: $errorCode")
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val device = result.device
        val rssi = result.rssi
        manager.listener?.onDeviceFound(device)
        Log.d("BluetoothManager", "✅ Device found: ${device.name ?: "Unknown"}, RSSI: $rssi")
    }
}
