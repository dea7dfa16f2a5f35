/*
 * Encrypts text with AES-256-GCM under one key per alias; each key is made at random on first use
 * and kept only in this object's map, so text sealed in one process can be read back only in that
 * same process. encrypt outputs Base64 of the 12-byte IV followed by the ciphertext and its
 * 16-byte tag, and decrypt splits these apart again. Both methods are synchronized on the shared
 * sInstance, which also guards the key map.
 */
package sdk.smallgame.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Keeps the SDK's keys encrypted while they are held: each alias has its own AES key, made on first
 * use; text goes in and out as Base64 of the IV followed by the sealed bytes.
 */
public class CryptoHelper {

    public static final CryptoHelper sInstance = new CryptoHelper();

    private static final int IV_LENGTH = 12;

    public Context context;
    public String certSubject;

    private final Map<String, SecretKey> keys = new HashMap<>();

    public synchronized String encrypt(String text, String alias) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(alias));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // IV_LENGTH must match the IV the cipher picks. For the text "K", 1 byte plus the
            // 16-byte tag is 17 bytes; adding the IV gives 29 bytes, which become 40 Base64
            // characters.
            byte[] out = ByteBuffer.allocate(IV_LENGTH + sealed.length).put(cipher.getIV()).put(sealed).array();
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed for " + alias, e);
        }
    }

    /**
     * The text that encrypt gave for this alias; "" for an empty input.
     */
    public synchronized String decrypt(String text, String alias) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length matches the 16-byte tag that encrypt appended. A wrong key or
            // altered text fails the tag check; input under 12 bytes or bad Base64 raises
            // IllegalArgumentException. Both are rethrown as IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("decrypt failed for " + alias, e);
        }
    }

    private SecretKey key(String alias) throws GeneralSecurityException {
        SecretKey key = keys.get(alias);
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = generator.generateKey();
            keys.put(alias, key);
        }
        return key;
    }
}
