/*
 * Setup starts the game and asks for a WeChat login; each test then hands the WeChat entry
 * activity a built auth response and checks the login request the server got and the result code
 * evaluated in JS. The first test also checks the toast shown when WeChat is missing, and the
 * second checks how the request's sign is made from its fields.
 */
package com.telrotia.wdzktn;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.telrotia.ttzlz.wxapi.HsWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import sdk.core.SdkManager;

public class WeChatLoginTest extends AppTestBase {

    @Before
    public void askForLogin() {
        startGame();
        AppActivity.weChatLogin("cc.onLogin");
    }

    @Test
    public void withoutWeChatTheToastSaysSoAndAnApprovedLoginReachesJs() {
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        answer(BaseResp.ErrCode.ERR_OK, "abc");
        String request = awaitRequest("/api/auth/login");
        // A result code of 1 and status 1 mark the approved login.
        await("JS login result", () -> js().stream().anyMatch(c -> c.startsWith("cc.onLogin(1,{\"status\":1,")));
        String token = SPUtils.getInstance().getString("small_token");
        // The token handed to JS is the one stored as small_token.
        assertEquals(true, js().stream().anyMatch(c -> c.contains("\"token\":\"" + token + "\"")));
        assertEquals(true, request.contains("code=abc") && request.contains("type=wx") && request.contains("sign="));
    }

    @Test
    public void aLoginWithoutACodeSignsTheEmptyValuesItSends() {
        answer(BaseResp.ErrCode.ERR_OK, null);
        String request = awaitRequest("/api/auth/login");
        // The sign is the lowercase MD5 of these fields' values, joined without separators in
        // alphabetical key order, with the secret key appended; with no code the code value is
        // empty, as in "code=,".
        String values = Stream.of("android_id", "channel_id", "code", "game_id", "imei", "mac", "oaid", "type")
                .map(key -> field(request, key)).collect(Collectors.joining());
        assertEquals(EncryptUtils.encryptMD5ToString(values + SdkManager.getInstance().getSecretKey()).toLowerCase(),
                field(request, "sign"));
    }

    @Test
    public void cancelDenialFailureAndOtherErrorsEachReachJs() {
        // Cancel gives 2 and denial 3 with fixed texts, while send failures give 0 and unsupported
        // requests 4 with the error text passed on.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        awaitJs("cc.onLogin(2,\"取消登陆\")");
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        awaitJs("cc.onLogin(3,\"拒绝授权\")");
        answer(BaseResp.ErrCode.ERR_SENT_FAILED, "send failed");
        awaitJs("cc.onLogin(0,\"send failed\")");
        answer(BaseResp.ErrCode.ERR_UNSUPPORT, "unsupported");
        awaitJs("cc.onLogin(4,\"unsupported\")");
    }

    /**
     * The key must follow a brace or a space, so "id" cannot match inside "android_id"; the value
     * runs to the next comma or brace, so "{code=, type=wx}" gives "" for code, and a missing key
     * gives null.
     */
    private static String field(String request, String key) {
        Matcher value = Pattern.compile("[{ ]" + key + "=([^,}]*)").matcher(request);
        return value.find() ? value.group(1) : null;
    }

    /** What the WeChat app hands the entry activity. */
    private static void answer(int errCode, String text) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Only an OK response carries the code; every other response carries the text as its error
        // string.
        if (errCode == BaseResp.ErrCode.ERR_OK) resp.code = text;
        else resp.errStr = text;
        // A fresh entry activity is created for each answer and its onResp is called directly.
        Robolectric.buildActivity(HsWXEntryActivity.class).create().get().onResp(resp);
    }
}
