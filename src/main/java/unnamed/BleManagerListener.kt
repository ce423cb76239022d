package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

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

    fun onReady(peripheral: BluetoothGatt?, state: ByteArray)

    fun onCharacteristicRead(peripheral: BluetoothGatt, data: ByteArray, characteristic: BluetoothGattCharacteristic, status: Int)

    fun onCharacteristicWrite(peripheral: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int)

    fun onCharacteristicChanged(peripheral: BluetoothGatt, data: ByteArray, characteristic: BluetoothGattCharacteristic)

    fun onNotifyStarted(peripheral: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, data: ByteArray)

    fun onReadRssi(rssi: Int)

    fun onNotifyStopped(peripheral: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, data: ByteArray?)
}
