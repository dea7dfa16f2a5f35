package com.telrotia.wdzktn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.model.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.ad.AdManager;
import app.ad.ParamsProvider;
import app.net.ApiClient;
import sdk.core.SdkManager;
import sdk.core.app.storage.db.AdEventRecorder;

/**
 * Runs each test in a freshly started app: the process-wide singletons of the SDK are dropped after
 * every test, as a new process would have them. The game-server stand-in runs beside the tests
 * (stubs/run); what it got is read from its log, what reached JS from stdout.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final PrintStream STDOUT = System.out;

    protected Application app;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int serverMark;

    @Before
    public void startProcess() throws IOException {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        serverMark = serverLog().size();
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                STDOUT.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true, "UTF-8"));
    }

    @After
    public void endProcess() throws InterruptedException {
        // lets the requests still in flight land here, not in the next test's log
        for (int seen = -1; seen != serverLog().size(); ) {
            seen = serverLog().size();
            Thread.sleep(300);
            idle();
        }
        System.setOut(STDOUT);
        SPUtils.getInstance().clear(true);
        SDKPlatform.sInstance = null;
        SdkManager.instance = null;
        SdkManager.encryptedKey = "";
        SdkManager.encryptedPublicKey = "";
        AdManager.instance = null;
        ApiClient.instance = null;
        AdEventRecorder.dbHelper = null;
        ParamsProvider.adSdkInitialized = false;
        Constants.UUID = null;
    }

    /** Opens the game as the splash does, once the app is up. */
    protected ActivityController<AppActivity> startGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return game;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network threads run until the condition holds (10 s at most). */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits until the JS bridge has evaluated this code. */
    protected void awaitJs(String code) {
        await("JS> " + code, () -> js().contains(code));
    }

    protected String printedText() {
        synchronized (printed) {
            return new String(printed.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The JS code the bridge evaluated during this test, in order. */
    protected List<String> js() {
        return Arrays.stream(printedText().split("\n")).filter(l -> l.startsWith("JS> "))
                .map(l -> l.substring(4).trim()).collect(Collectors.toList());
    }

    /** The requests the stand-in got during this test: "host METHOD path {fields}". */
    protected List<String> serverGot() {
        List<String> log = serverLog();
        return log.subList(Math.min(serverMark, log.size()), log.size());
    }

    protected String awaitRequest(String path) {
        await("a request to " + path, () -> serverGot().stream().anyMatch(l -> l.contains(" " + path + " ")));
        return serverGot().stream().filter(l -> l.contains(" " + path + " ")).findFirst().get();
    }

    private static List<String> serverLog() {
        try {
            return Files.readAllLines(Paths.get("target/standin.log"), StandardCharsets.UTF_8).stream()
                    .filter(l -> l.startsWith("[standin] ") && !l.contains("listening"))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new AssertionError("the game-server stand-in is not running (stubs/run)", e);
        }
    }
}
