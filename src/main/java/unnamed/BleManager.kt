/*
 * Wraps the system Bluetooth adapter and LE scanner, checks runtime Bluetooth and location
 * permissions, and writes byte arrays to characteristics looked up by UUID in the characteristics
 * map. A write either goes straight to the connected GATT client or joins writeQueue, which a
 * main-looper Handler drains one entry per writeDelay. The handler field marks whether a drain is
 * running: write starts a drain only when handler is null, and cancelQueueFlush clears it so that
 * a later queued write starts a new one. gatt and the characteristics map must be filled before
 * any write has an effect; otherwise write logs and returns.
 */
package unnamed

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import java.util.UUID

class BleManager(@JvmField val context: Context) {

    /**
     * Null when the device has no Bluetooth adapter, and scanner is then null too.
     */
    @JvmField
    val adapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    val scanner: BluetoothLeScanner? = adapter?.bluetoothLeScanner

    @JvmField
    var gatt: BluetoothGatt? = null
    var enabled = false

    /**
     * Converted to milliseconds for the Handler, so 0.3 gives 300 ms between queued writes, and
     * the first queued write also waits 300 ms.
     */
    var writeDelay = 0.3f // seconds
    @JvmField
    val writeQueue = mutableListOf<QueuedWrite>()
    var handler: Handler? = null
    @JvmField
    val pending = mutableListOf<BluetoothGattCharacteristic>()


    @JvmField
    val characteristics = mutableMapOf<UUID, BluetoothGattCharacteristic>()
    var listener: BleManagerListener? = null

    init {
        cancelQueueFlush()
    }

    val scanCallback = ScanResultHandler(this)
    @JvmField
    val gattCallback = GattEventHandler(this)

    /** Set while ScanFragment's scan runs, so that a second resume starts no second scan. */
    var isScanning = false

    /** The names the screens use for the scanner, the permission check and the connected GATT client. */
    val bluetoothLeScanner: BluetoothLeScanner?
        get() = scanner

    fun hasPermissions(activity: FragmentActivity): Boolean = checkPermissions(activity)

    val peripheral: BluetoothGatt?
        get() = gatt

    // region Permissions
    fun checkPermissions(activity: FragmentActivity): Boolean {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 on, while
        // fine location is requested on every version.
        val perms = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            perms.add(Manifest.permission.BLUETOOTH_SCAN)
            perms.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        perms.add(Manifest.permission.ACCESS_FINE_LOCATION)

        val denied = perms.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }

        if (denied.isNotEmpty()) {
            // Returns false right after asking, so the answer arrives later in the activity's
            // permission callback under request code 101, and the caller must check again then.
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), PERMISSION_REQUEST_CODE)
            return false
        }
        return true
    }

    fun cancelQueueFlush() {
        // Drops the pending flush runnable but leaves any entries in writeQueue, which go out with
        // the next drain that a queued write starts.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    // Writes right away when immediate is set, otherwise queues the write and schedules a flush
    fun write(uuid: UUID, data: ByteArray?, immediate: Boolean) {
        if (gatt == null) {
            Log.d("BluetoothManager", "\u26d4\ufe0f No active connection. Cannot write.")
            return
        }
        val characteristic = characteristics[uuid]
        if (characteristic == null) {
            Log.d("BluetoothManager", "\u26d4\ufe0f Characteristic $uuid not found.")
            return
        }
        val bluetoothGatt = gatt ?: return
        if (immediate) {
            // An immediate write bypasses the queue, so it can go out between two writes of a
            // drain that is still running.
            characteristic.value = data
            val success = bluetoothGatt.writeCharacteristic(characteristic)
            Log.d("BluetoothManager", "\u2705 Writing characteristic $uuid: ${formatBytes(data)}, success=$success")
            return
        }
        writeQueue.add(QueuedWrite(characteristic, data))
        Log.d("BluetoothManager", "\u26a0\ufe0f Write queued for characteristic $uuid, data: ${formatBytes(data)}")
        // The handler check keeps at most one drain running, so a burst of queued writes shares a
        // single paced loop.
        if (writeQueue.isNotEmpty() && handler == null) {
            val newHandler = Handler(Looper.getMainLooper())
            newHandler.postDelayed(object : Runnable {
                // Sends one queued write per delay until the queue is empty
                override fun run() {
                    val next = writeQueue.removeFirstOrNull()
                    val currentGatt = gatt
                    // The drain stops when the queue is empty or the connection is gone; in the
                    // second case the remaining entries stay queued.
                    if (next == null || currentGatt == null) {
                        cancelQueueFlush()
                        return
                    }
                    next.characteristic.value = next.data
                    currentGatt.writeCharacteristic(next.characteristic)
                    // With writeDelay 0.3 and three queued writes, they go out at 300, 600 and 900
                    // ms, and the run at 1200 ms finds the queue empty and stops.
                    newHandler.postDelayed(this, (writeDelay * 1000).toLong())
                }
            }, (writeDelay * 1000).toLong())
            handler = newHandler
        }
    }

    /**
     * A write with response goes out at once; one without joins the queue, paced by writeDelay so
     * that the peripheral is not flooded. The characteristic's write type follows.
     */
    fun writeCharacteristic(uuid: UUID, data: ByteArray?, writeWithResponse: Boolean) {
        // The write type is only set when the UUID is known, and writeWithResponse also picks
        // immediate, so no-response writes are the queued ones.
        characteristics[uuid]?.writeType = if (writeWithResponse) BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            else BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        write(uuid, data, writeWithResponse)
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 101

        var instance: BleManager? = null

        /**
         * Each byte is printed as two unsigned hex digits, so bytes 10 and -1 give "0A FF".
         */
        fun formatBytes(data: ByteArray?): String =
            data?.joinToString(" ") { "%02X".format(it) } ?: "null"
    }
}
