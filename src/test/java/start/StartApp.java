/*
 * Runs the app by hand against a backend in a separate JVM. main picks a free port, starts
 * backend.BackendServer on it with this JVM's classpath, and publishes the base URL as the
 * start.base_url property. It then runs this class's one test through JUnitCore. run() launches
 * the app through AppDriver and feeds each step to step(), taken from the steps property or else
 * from console lines. After every step, report() prints the app's state and saves a numbered
 * screenshot.
 */
package start;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): the backend stand-in in its own process on 127.0.0.1, then the
 * app in Robolectric from its LAUNCHER activity, following its own navigation. Steps come from
 * -Dsteps="click id; type id text; back; open url; wait ms; restart" (';'-separated) or, without
 * it, one a line from the console. After each step it prints the activity, the fragments and the
 * shown texts, and writes a PNG under target/start/. The stand-ins' inputs come as -Dstub.* (README);
 * -Dstub.sensor=<name> puts the simulated potassium sensor in range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    public static void main(String[] args) throws Exception {
        int port;
        // Port 0 lets the OS choose a free port; the socket is closed straight away so the backend
        // process can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The child JVM gets this JVM's classpath so backend.BackendServer resolves, and inheritIO
        // sends its output to this console.
        Process backend = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "backend.BackendServer", String.valueOf(port)).inheritIO().start();
        // run() is created by the test runner and takes no arguments, so a system property is how
        // it learns the backend address.
        System.setProperty("start.base_url", "http://127.0.0.1:" + port);
        Result result;
        try {
            // A fixed 1.5 s pause gives the backend time to start listening before the app's first
            // request; nothing checks that it is ready.
            Thread.sleep(1500);
            // Running through JUnitCore honours @RunWith, so run() executes inside Robolectric's
            // simulated Android environment.
            result = JUnitCore.runClasses(StartApp.class);
            result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        } finally {
            // The backend process is destroyed even when the run throws; the exit code is 0 only
            // if the test passed.
            backend.destroy();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver().pointAt(System.getProperty("start.base_url"));
        File out = new File(System.getProperty("start.out", "target/start"));
        // Reports are numbered from 0 for the launch, so the first step writes 01.png.
        int n = 0;
        String sensor = System.getProperty("stub.sensor", "");
        if (!sensor.isEmpty()) {
            // the simulated sensor, named so, is switched on in range of the phone, whose Bluetooth is on
            org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            device.SimulatedSensor inRange = new device.SimulatedSensor(sensor, "00:11:22:33:44:55");
            inRange.insertCassetteWhenAsked();
            inRange.startAdvertising();
        }
        driver.launch();
        report(driver, out, n++, "launch");
        String given = System.getProperty("steps", "");
        if (!given.trim().isEmpty()) {
            // Empty segments are skipped, so "click a;;back;" runs two steps, reported as 1 and 2.
            for (String step : given.split(";")) {
                if (step.trim().isEmpty()) continue;
                try {
                    // A RuntimeException from a step is printed and the run still reports and
                    // continues, so one bad step doesn't end the session.
                    step(driver, step.trim());
                } catch (RuntimeException e) {
                    failed(e);
                }
                report(driver, out, n++, step.trim());
            }
            return;
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("steps: click <id> [n] | type <id> <text> | back | open <url> | wait <ms> | restart | quit");
        // The loop ends on "quit" or at end of input, when readLine returns null.
        for (String line; (line = console.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) return;
            if (line.isEmpty()) continue;
            try {
                step(driver, line);
            } catch (RuntimeException e) {
                failed(e);
            }
            report(driver, out, n++, line);
        }
    }

    private static void step(AppDriver driver, String step) throws InterruptedException {
        // A limit of 3 keeps everything after the id together, so "type sign_in_email a b" gives
        // the text "a b"; a missing word throws IndexOutOfBoundsException, which run() catches.
        List<String> words = new ArrayList<>(Arrays.asList(step.split("\\s+", 3)));
        switch (words.get(0)) {
            case "click":
                // A third word that isn't a number throws NumberFormatException, which is also
                // caught by run().
                driver.click(words.get(1), words.size() > 2 ? Integer.parseInt(words.get(2).trim()) : 0);
                break;
            case "type":
                driver.type(words.get(1), words.size() > 2 ? words.get(2) : "");
                break;
            case "back":
                driver.back();
                break;
            case "open":
                driver.open(words.get(1));
                break;
            case "wait":
                // Instead of sleeping, the loop keeps calling driver.settle() until the wall-clock
                // deadline passes.
                long until = System.currentTimeMillis() + Long.parseLong(words.get(1));
                while (System.currentTimeMillis() < until) driver.settle();
                break;
            case "restart":
                // Every activity is closed before the new launch, so the app starts over from its
                // launcher.
                driver.closeAll();
                driver.launch();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private static void failed(Throwable e) {
        System.out.println("step failed: " + e);
        StackTraceElement[] trace = e.getStackTrace();
        // At most six stack frames are printed.
        for (int i = 0; i < Math.min(6, trace.length); i++) System.out.println("    at " + trace[i]);
    }

    private static void report(AppDriver driver, File out, int n, String step) throws Exception {
        // The top activity can be null, for example after going back out of the last activity; it
        // is printed as "(none)".
        Activity top = driver.top();
        System.out.println("== " + n + ": " + step);
        System.out.println("activity: " + (top == null ? "(none)" : top.getClass().getSimpleName())
                + "   fragments: " + driver.fragments());
        System.out.println("texts: " + String.join(" | ", driver.texts()));
        for (android.content.Intent intent : driver.external) System.out.println("sent outside: " + intent);
        // Clearing the intents sent outside the app after printing them means each report shows
        // only those sent during its own step.
        driver.external.clear();
        // The number is zero-padded to two digits (3 gives 03.png) so the files sort in step
        // order.
        File png = new File(out, String.format("%02d.png", n));
        driver.screenshot(png);
        System.out.println("screen: " + png);
    }
}
