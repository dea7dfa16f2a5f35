/*
 * Covers start-up: the application's onCreate once the device id is known, the splash activity
 * that shows its ad, asks for the required permissions and opens the game, the game's config load
 * with a guest login or a refresh of a stored token, and the toast and process kill on an
 * emulator.
 */
package com.telrotia.wdzktn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.R;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.model.Constants;
import com.telrotia.smallgamesdk.toutiaosdk.TTSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ad.AdManager;
import sdk.core.SdkManager;

public class StartupTest extends AppTestBase {

    @Test
    public void applicationStartReportsActivationOnceTheDeviceIdIsKnown() {
        // The permission and ANDROID_ID are set before onCreate so the device id is already known
        // when it runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");

        ((HsApplication) app).onCreate();

        assertNotNull(AdManager.getInstance().adNative);
        // One UUID serves as the device id, the SDK token and the stored oaid.
        assertNotNull(Constants.UUID);
        assertEquals(Constants.UUID, SdkManager.sdkToken);
        assertEquals(Constants.UUID, SPUtils.getInstance().getString("oaid"));
        awaitRequest("/mobile/activation/index");
    }

    @Test
    public void splashShowsItsAdThenAsksForPermissionsAndOpensTheGame() {
        TTSplashActivity splash = Robolectric.buildActivity(TTSplashActivity.class).setup().get();
        idle();
        FrameLayout container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());

        // Four seconds of main-looper time let the splash's delayed step run and make its
        // permission request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(TTSplashActivity.CODE_PERMISSION, request.requestCode);
        // Every required permission is asked for in one request.
        assertEquals(Const.PERMISSION_MUST.length, request.requestedPermissions.length);

        // An all-zero result array means every permission granted, since PERMISSION_GRANTED is 0;
        // the splash then starts the game and finishes.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameStartLoadsTheAdConfigAndLogsIn() {
        startGame();

        awaitRequest("/api/get_android_config");
        await("ad parameters", () -> SdkManager.getInstance().adParameter != null);
        // The banner id is the one the config request returned.
        assertEquals("945100001", SdkManager.getInstance().adParameter.getBanner_ad_id().getValue());
        assertTrue(awaitRequest("/api/login").contains("sign="));
        await("small_token", () -> !SPUtils.getInstance().getString("small_token").isEmpty());
        await("hs_token and uid", () -> !SPUtils.getInstance().getString("hs_token").isEmpty()
                && SPUtils.getInstance().getInt("uid") > 0);
        // No toast means no error was shown on the way.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void storedSmallTokenIsRefreshedInsteadOfAGuestLogin() {
        // A stored token before start makes the game refresh it instead of logging in as a guest.
        SPUtils.getInstance().put("small_token", "old-token");
        startGame();

        awaitRequest("/api/auth/token_refresh");
        await("a new small_token", () -> !SPUtils.getInstance().getString("small_token").equals("old-token"));
        assertTrue(serverGot().stream().noneMatch(l -> l.contains(" /api/login ")));
    }

    @Test
    public void gameOnAnEmulatorToastsAndEnds() {
        // The Build values are set before start so the game's check sees them.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        ShadowBuild.setHardware("ranchu");
        startGame();

        assertEquals("禁止模拟器运行，请在手机畅玩", ShadowToast.getTextOfLatestToast());
        // The kill comes only after the main looper has run three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
