/*
 * Pairs a characteristic with the bytes waiting to be written to it.
 */
package unnamed

import android.bluetooth.BluetoothGattCharacteristic

data class QueuedWrite(
    val characteristic: BluetoothGattCharacteristic,
    val data: ByteArray?
)
