package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

/** A connected sensor, as the listener is handed it: its GATT client. */
typealias Peripheral = BluetoothGatt

/**
 * What BleManager reports to the one who installed it (owner): ScanResultHandler each device the
 * scan sees, GattEventHandler the data the peripheral sends and the peripheral once its services
 * are known.
 */
interface BleManagerListener {
    val owner: Any

    fun onDeviceFound(device: BluetoothDevice)

    fun onDataReceived(data: ByteArray)

    fun onConnectedPeripheral()

    fun onDisconnectedPeripheral()

    fun onReady(peripheral: Peripheral?, state: ByteArray)

    fun onCharacteristicRead(peripheral: Peripheral, data: ByteArray, characteristic: BluetoothGattCharacteristic, status: Int)

    fun onCharacteristicWrite(peripheral: Peripheral?, characteristic: BluetoothGattCharacteristic?, status: Int)

    fun onCharacteristicChanged(peripheral: Peripheral, data: ByteArray, characteristic: BluetoothGattCharacteristic)

    fun onNotifyStarted(peripheral: Peripheral?, characteristic: BluetoothGattCharacteristic?, data: ByteArray)

    fun onReadRssi(rssi: Int)

    fun onNotifyStopped(peripheral: Peripheral?, characteristic: BluetoothGattCharacteristic?, data: ByteArray?)
}
