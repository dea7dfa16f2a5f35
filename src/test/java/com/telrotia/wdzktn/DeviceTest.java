/*
 * Checks the device-facing bridge calls of a started game: the keys handed to JS, the emulator
 * check answered to JS, and the device info, vibration and local config, which are checked through
 * their return value, the vibrator and stdout.
 */
package com.telrotia.wdzktn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class DeviceTest extends AppTestBase {

    @Before
    public void start() {
        startGame();
    }

    @Test
    public void keysReachJsThroughTheCryptoHelper() {
        AppActivity.md5_Key("cc.onKey");
        // Only the leading part of the key is matched.
        await("the public key", () -> js().stream().anyMatch(c -> c.startsWith("cc.onKey(\"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA")));
        AppActivity.getSmallPublicKey("cc.onSignKey");
        // The sign key comes back in plain text after passing through the crypto helper.
        awaitJs("cc.onSignKey(\"YOUR_SIGN_KEY\")");
    }

    @Test
    public void emulatorCheckAnswersJs() {
        AppActivity.isEmulate("cc.onEmu");
        awaitJs("cc.onEmu(0)");
        // Changing the product alone turns the answer from 0 to 1.
        ShadowBuild.setProduct("sdk_gphone_x86");
        AppActivity.isEmulate("cc.onEmu");
        awaitJs("cc.onEmu(1)");
    }

    @Test
    public void deviceInfoVibrationAndLocalConfig() throws Exception {
        JSONObject info = new JSONObject(AppActivity.getDeviceInfo());
        // The width is reported as a string of the display's pixel width.
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), info.getString("screenWidth"));
        assertEquals("android", info.getString("platform"));
        assertTrue(info.has("screenHeight") && info.has("model") && info.has("oaid"));

        AppActivity.nativeVibrate();
        // The vibration runs for 80 ms.
        assertEquals(80, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        AppActivity.getLocalConfig();
        // getLocalConfig is checked only through what it prints, which the base class captures
        // from stdout.
        assertTrue(printedText().contains("初始化--------"));
    }
}
