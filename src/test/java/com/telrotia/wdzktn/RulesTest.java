/*
 * Checks the rules the login, ad and bridge flows rely on, each test calling one piece directly
 * without starting the game: the guest-login result, the fallback from a failed token refresh, the
 * ad_table round trip, per-alias encryption, emulator detection and the turning of results into JS
 * literals.
 */
package com.telrotia.wdzktn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.model.AdBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Method;
import java.util.List;

import app.sdk.core.security.EnvChecker;
import sdk.core.LoginCallback;
import sdk.core.SdkManager;
import sdk.core.TokenRefreshCallback;
import sdk.core.app.storage.db.AdEventRecorder;
import sdk.smallgame.core.util.CryptoHelper;

/**
 * The rules the jobs rest on, one group a test.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void guestLoginStoresTheUidOnlyOnStatus200() {
        LoginCallback callback = new LoginCallback(SdkManager.getInstance());
        // A status given as the string "200" counts as success.
        callback.onSuc("{\"status\":\"200\",\"data\":{\"token\":\"t1\",\"uid\":42}}");
        assertEquals(42, SPUtils.getInstance().getInt("uid"));

        // With status 500 the uid stays 42 while the token is still stored: only the uid waits on
        // status 200.
        callback.onSuc("{\"status\":500,\"data\":{\"token\":\"t2\",\"uid\":7}}");
        assertEquals(42, SPUtils.getInstance().getInt("uid"));
        assertEquals("t2", SPUtils.getInstance().getString("hs_token"));
    }

    @Test
    public void failedTokenRefreshFallsBackToGuestLogin() {
        // The last argument is the sign that must reappear in the fallback login request.
        new TokenRefreshCallback(SdkManager.getInstance(), "1001", "3", "mac", "oaid", "aid", "1700000000", "s1")
                .onFail("token expired");

        assertTrue(awaitRequest("/api/login").contains("sign=s1"));
        await("small_token", () -> !SPUtils.getInstance().getString("small_token").isEmpty());
    }

    @Test
    public void adEventsRoundTripThroughAdTableUntilCleared() {
        AdEventRecorder recorder = AdEventRecorder.getInstance(app);
        recorder.record(new AdBean(945100002L, "interaction", "onAdShow", 1, 1700000001L));
        try (Cursor cursor = AdEventRecorder.dbHelper.getReadableDatabase()
                .query("ad_table", null, null, null, null, null, null)) {
            assertTrue(cursor.moveToNext());
            assertEquals(945100002L, cursor.getLong(cursor.getColumnIndex("ad_id")));
            assertEquals("interaction", cursor.getString(cursor.getColumnIndex("ad_type")));
            assertEquals("onAdShow", cursor.getString(cursor.getColumnIndex("ad_status")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("ad_num")));
            assertEquals(1700000001L, cursor.getLong(cursor.getColumnIndex("time")));
        }
        // A limit of Long.MAX_VALUE covers the row just written, so the table is left empty.
        recorder.clear(Long.MAX_VALUE);
        try (Cursor cursor = AdEventRecorder.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM ad_table", null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void cryptoHelperRoundTripsEachAliasWithItsOwnKey() {
        CryptoHelper crypto = CryptoHelper.sInstance;
        String sealed = crypto.encrypt("YOUR_SIGN_KEY", "h_k");
        assertNotEquals("YOUR_SIGN_KEY", sealed);
        assertEquals("YOUR_SIGN_KEY", crypto.decrypt(sealed, "h_k"));
        // An empty input decrypts to an empty string rather than failing.
        assertEquals("", crypto.decrypt("", "h_k"));
        // Text sealed under one alias cannot be opened under another: the helper throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> crypto.decrypt(sealed, "h_k_p"));
    }

    @Test
    public void emulatorSignsAreFoundInBuildValuesAndPaths() {
        // The default Robolectric device shows no sign, and checkEnvironment reports false.
        assertEquals(List.of(), EnvChecker.checkDevice(app));
        assertFalse(SdkManager.getInstance().checkEnvironment(app));

        // A missing file at the first probed path is enough to make checkEnvironment true; the
        // finally restores the path because the static array is shared by later tests.
        String battery = EnvChecker.paths[0];
        EnvChecker.paths[0] = "/no/such/battery";
        try {
            assertTrue(SdkManager.getInstance().checkEnvironment(app));
        } finally {
            EnvChecker.paths[0] = battery;
        }

        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        ShadowBuild.setModel("Android SDK built for x86");
        ShadowBuild.setHardware("goldfish");
        // The three Build values set above give signs 0, 1 and 5, in that order.
        assertEquals(List.of(0, 1, 5), EnvChecker.checkDevice(app));
    }

    @Test
    public void resultsBecomeJsLiterals() throws Exception {
        // The method is private and static, so it is reached by reflection and invoked with a null
        // target.
        Method toJsonLiteral = AppActivity.class.getDeclaredMethod("toJsonLiteral", String.class);
        toJsonLiteral.setAccessible(true);
        // Objects and arrays are re-serialised compactly, 42.0 becomes 42 and true stays bare,
        // while other text, the word null included, becomes a quoted string with its quotes
        // escaped.
        assertEquals("{\"token\":\"t\"}", toJsonLiteral.invoke(null, "{\"token\": \"t\"}"));
        assertEquals("[1,2]", toJsonLiteral.invoke(null, "[1, 2]"));
        assertEquals("true", toJsonLiteral.invoke(null, "true"));
        assertEquals("42", toJsonLiteral.invoke(null, "42.0"));
        assertEquals("\"abc\"", toJsonLiteral.invoke(null, "abc"));
        assertEquals("\"null\"", toJsonLiteral.invoke(null, "null"));
        assertEquals("\"a\\\"b\"", toJsonLiteral.invoke(null, "a\"b"));
    }
}
