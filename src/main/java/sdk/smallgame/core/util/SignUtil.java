package sdk.smallgame.core.util;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * 请求签名
 */
public class SignUtil {

    /**
     * The lower-case MD5 hex of the text.
     */
    public static String sign(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase();
    }
}
