/*
 * Test helper (test scope, not app code): the stand-in for the Bluetooth potassium sensor, simulated
 * behind Robolectric's Bluetooth shadows. It advertises to the app's LE scans, accepts the GATT
 * connection with its control-pipe service, and answers each write on the control pipe with the
 * notifications that the app's protocol code (PotassiumIonSensorManager.handleResponse) reads. Its
 * readings come from an ion-selective electrode: a solution's voltage is
 * offset + slope * log10(potassium), for the cassette's two calibration solutions and for the
 * sample it is given (setSample); the backend stand-in works the potassium out from them.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public final class SimulatedSensor {
    public static final UUID SERVICE = UUID.fromString("49535343-FE7F-4E82-AFA8-86C9B9FBA837");
    public static final UUID CONTROL_PIPE = UUID.fromString("49535343-4C8A-39B3-2F49-511CFF073B7E");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    /** Potassium (mmol/L) of the cassette's calibration solutions, as the backend stand-in knows them. */
    public static final double CALIBRATOR_1 = 2.0;
    public static final double CALIBRATOR_2 = 8.0;
    /** Readings sent for each solution. */
    private static final int READINGS = 3;

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable advertise = this::advertise;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic pipe;
    private boolean notifying;
    private boolean cassette;
    private boolean waitingForCassette;
    private boolean handsCassette;
    /** The step that the app's go-ahead starts: 4 calibration 1, 5 calibration 2, 6 the sample; 0 none. */
    private int next;
    private long due;

    private double sample = 4.2;
    private double slope = 0.05916;
    private double offset = 0.2;
    private int battery = 80;

    public SimulatedSensor(String name, String address) {
        device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public BluetoothDevice device() {
        return device;
    }

    /** The sample's potassium, mmol/L. */
    public void setSample(double potassium) {
        sample = potassium;
    }

    /** The electrode's volts per tenfold potassium (about 0.059 when sound). */
    public void setSlope(double voltsPerDecade) {
        slope = voltsPerDecade;
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    /** Sends an advertisement to every running scan now and then each second, until stopped. */
    public void startAdvertising() {
        main.removeCallbacks(advertise);
        main.post(advertise);
    }

    public void stopAdvertising() {
        main.removeCallbacks(advertise);
    }

    public void insertCassette() {
        cassette = true;
        if (waitingForCassette) {
            waitingForCassette = false;
            next = 4;
            send(0x81, 0x00);
        }
    }

    /** Someone at the sensor puts the cassette in two seconds after the app asks for it (the start command's sensor). */
    public void insertCassetteWhenAsked() {
        handsCassette = true;
    }

    public void removeCassette() {
        cassette = false;
        send(0x81, 0x01);
    }

    /** The link breaks (out of range, switched off). */
    public void dropConnection() {
        BluetoothGatt g = gatt;
        if (g == null) {
            return;
        }
        gatt = null;
        notifying = false;
        next = 0;
        waitingForCassette = false;
        shadowOf(g).notifyDisconnection(device.getAddress());
    }

    private static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    private void advertise() {
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner != null) {
            ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
                if (scan.scanCallback() != null) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        main.postDelayed(advertise, 1000);
    }

    /** A new connection from the app: the sensor shows its service and comes up shortly after. */
    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        pipe = new BluetoothGattCharacteristic(CONTROL_PIPE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        pipe.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(pipe);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(pipe);
        shadow.setGattCallback(new Link());
        main.postDelayed(() -> shadow.notifyConnection(device.getAddress()), 300);
    }

    /** The sensor's side of the link: it sees each write of the app, then the app gets its callback. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            if (CONTROL_PIPE.equals(characteristic.getUuid())) {
                received(characteristic.getValue());
            }
        }
    }

    /**
     * 0x89 sets the work mode; 0x8A 0x01 n runs step n (1 state, 2 start session, 3 turn off, 4 and
     * 5 the calibrations, 6 the sample, 7 end). An empty write, which the calibration screen's
     * button sends, is the go-ahead for the step the sensor waits for.
     */
    private void received(byte[] w) {
        if (w == null || w.length == 0) {
            if (next != 0) {
                run(next);
            }
        } else if ((w[0] & 0xFF) == 0x89) {
            send(0x40, 0x00);
        } else if ((w[0] & 0xFF) == 0x8A && w.length >= 3 && w[1] == 1) {
            run(w[2] & 0xFF);
        }
    }

    private void run(int step) {
        switch (step) {
            case 1:
                send(0x41, 0x00, battery, 0x00, 0x00); // battery, phase, error code
                break;
            case 2:
                send(0x42, 0x00);
                if (cassette) {
                    send(0x81, 0x02); // a cassette is in: the pump cannot go home
                } else {
                    waitingForCassette = true;
                    send(0x81, 0x03); // pump at home: insert the cassette
                    if (handsCassette) main.postDelayed(this::insertCassette, 2000);
                }
                break;
            case 3:
                send(0x43, 0x00);
                stopAdvertising();
                after(this::dropConnection);
                break;
            case 4:
            case 5:
            case 6:
                if (step != next) {
                    send(0x40 + step, 0x03);
                    break;
                }
                send(0x40 + step, 0x00);
                double potassium = step == 4 ? CALIBRATOR_1 : step == 5 ? CALIBRATOR_2 : sample;
                for (int i = 1; i <= READINGS; i++) {
                    send(reading(0x82 + 2 * (step - 4), i, offset + slope * Math.log10(potassium)));
                }
                send(0x83 + 2 * (step - 4), 0x00);
                next = step == 6 ? 0 : step + 1;
                break;
            case 7:
                next = 0;
                send(0x47, 0x00);
                send(0x80, 0x00); // take the cassette out
                break;
            default:
                send(0x40 + step, 0x02);
        }
    }

    /** A reading: command, status, channel, then status, analyte, number, volts, battery, errors. */
    private byte[] reading(int command, int number, double volts) {
        ByteBuffer b = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) command).put((byte) 0).put((byte) 1);
        b.put((byte) 0).put((byte) 0x01).putShort((short) number).putDouble(volts);
        b.put((byte) battery).put((byte) 0);
        return b.array();
    }

    private void send(int... bytes) {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        send(frame);
    }

    /** Notifies the control pipe, in order, one frame each 50 ms. */
    private void send(byte[] frame) {
        after(() -> {
            if (gatt != null && notifying) {
                pipe.setValue(frame);
                app.onCharacteristicChanged(gatt, pipe, frame);
            }
        });
    }

    private void after(Runnable r) {
        due = Math.max(due, SystemClock.uptimeMillis()) + 50;
        main.postAtTime(r, due);
    }
}
