/*
 * Turns Android GATT callbacks into changes on a BleManager and its listener. A connect resets the
 * listener's controller, tells its screen and schedules service discovery a second later through
 * TaskRunnable kind 1. Discovery then fills manager.characteristics and manager.pending and calls
 * listener.onReady, so the owner starts only after both steps. A disconnect tells the screen,
 * closes the connection and empties the manager's collections.
 */
package unnamed

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import android.util.Log

class GattEventHandler(val manager: BleManager): BluetoothGattCallback() {

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        // ✅ Get the latest value payload
        val data = characteristic.value ?: ByteArray(0)

        Log.d("BluetoothManager", "✅ onCharacteristicChanged: ${characteristic.uuid}, data: ${BleManager.formatBytes(data)}")
        // Notifications and successful reads both arrive here as bare bytes, so the listener
        // cannot tell them apart; a null value becomes an empty array.
        manager.listener?.onDataReceived(data)
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d("BluetoothManager", "✅ Characteristic read: ${characteristic.uuid}, value: ${BleManager.formatBytes(characteristic.value)}")
            manager.listener?.onDataReceived(characteristic.value ?: ByteArray(0))
        } else {
            // A failed read reaches no listener; only the status code is logged.
            Log.d("BluetoothManager", "⛔️ Error reading characteristic: $status")
        }
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        // Only logged: the queue flush in TaskRunnable paces writes by writeDelay and does not
        // wait for this callback.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d("BluetoothManager", "✅ Characteristic write OK: ${characteristic.uuid}")
        } else {
            Log.d("BluetoothManager", "⛔️ Error writing characteristic: $status, ${characteristic.uuid}")
        }
    }

    override fun onConnectionStateChange(
        gatt: BluetoothGatt,
        status: Int,
        newState: Int
    ) {
        Log.d("BluetoothManager", "⚠️ onConnectionStateChange: status=$status, newState=$newState")

        // Intermediate states such as connecting or disconnecting fall to the empty else branch.
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                Log.d("BluetoothManager", "✅ Connected to device: ${gatt.device.name ?: "-"}")
                val listener = manager.listener
                if (listener != null) {
                    val device = gatt.device
                    // Reset the controller state for the new connection
                    val controller = listener.owner as DeviceController
                    // Queues, buffers, readings and session are cleared before the screen hears of
                    // the connection, so it never sees data left from a previous device.
                    controller.commandQueue.clear()
                    controller.responseBuffer.clear()
                    controller.readings.clear()
                    controller.resetSession()
                    val host = controller.host
                    if (host != null) {
                        (host as DeviceScreen).onDeviceConnected(device)
                    }
                }
                // Scheduled even when there is no listener; discoverServices runs on the main
                // looper 1000 ms after the connected event.
                Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(gatt, 1), 1000)
            }
            BluetoothProfile.STATE_DISCONNECTED -> {
                Log.d("BluetoothManager", "✅ Disconnected from device: ${gatt.device.name ?: "-"}")
                val listener = manager.listener
                if (listener != null) {
                    val device = gatt.device
                    val host = (listener.owner as DeviceController).host
                    if (host != null) {
                        (host as DeviceScreen).onDeviceDisconnected(device)
                    }
                }

                // Clearing writeQueue here means a flush TaskRunnable that still fires finds it
                // empty and stops. Clearing characteristics and pending lets the next discovery
                // rebuild them from scratch.
                gatt.close()
                manager.gatt = null
                manager.pending.clear()
                manager.characteristics.clear()
                manager.writeQueue.clear()
                manager.cancelQueueFlush()
            }
            else -> {}
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d("BluetoothManager", "✅ Descriptor write successful: ${descriptor.uuid}")
        } else {
            Log.d("BluetoothManager", "⛔️ Error writing descriptor: $status, ${descriptor.uuid}")
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        // On failure onReady is never called, so the owner does not start its protocol for this
        // connection.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d("BluetoothManager", "✅ Services discovered for: ${gatt.device.name ?: "-"}")
            // Iterate over all services and characteristics.
            for (service in gatt.services) {
                for (characteristic in service.characteristics) {
                    val uuid = characteristic.uuid
                    // Every characteristic is stored by UUID; if two services share a UUID, the
                    // later one in iteration order replaces the earlier.
                    manager.characteristics[uuid] = characteristic
                    // Keep characteristics that accept writes, with or without response.
                    if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 ||
                        (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                        manager.pending.add(characteristic)
                        Log.d("BluetoothManager", "⚠️ Found writable characteristic: $uuid")
                    }
                }
            }
            // The peripheral is ready: its owner subscribes and starts its protocol.
            manager.listener?.onReady(gatt, byteArrayOf(status.toByte()))
        } else {
            Log.d("BluetoothManager", "⛔️ onServicesDiscovered failed with status $status")
        }
    }
}
