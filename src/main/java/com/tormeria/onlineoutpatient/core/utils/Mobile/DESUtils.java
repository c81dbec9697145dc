/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, carrying the ciphertext as
 * Base64. Both directions derive the key from the secret through key, so text encrypted by encrypt
 * decrypts with the same secret. Security exceptions are rethrown as IllegalStateException.
 */
package com.tormeria.onlineoutpatient.core.utils.Mobile;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES（DES/ECB/PKCS5Padding，Base64 文本）加解密：移动权益包 token 的解析
 */
public final class DESUtils {

    private static final String ALGORITHM = "DES";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DESUtils() {
    }

    /**
     * 加密为 Base64 文本
     */
    public static String encrypt(String data, String secret) {
        try {
            // A new Cipher is created on each call, because Cipher instances hold state and cannot
            // be shared across threads.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(secret));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES 加密失败", e);
        }
    }

    /**
     * 解密 Base64 文本
     */
    public static String decrypt(String data, String secret) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(secret));
            // The MIME decoder tolerates line breaks in the Base64 input; invalid Base64 throws
            // IllegalArgumentException, which is not wrapped.
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES 解密失败", e);
        }
    }

    private static SecretKey key(String secret) throws GeneralSecurityException {
        // DES keys are 8 bytes, and DESKeySpec uses only the first 8 bytes of a longer secret.
        byte[] raw = secret.getBytes(StandardCharsets.UTF_8);
        // Shorter secrets are padded with zero bytes up to 8, so a 5-byte secret gets 3 zero bytes
        // appended.
        if (raw.length < DESKeySpec.DES_KEY_LEN) {
            byte[] padded = new byte[DESKeySpec.DES_KEY_LEN];
            System.arraycopy(raw, 0, padded, 0, raw.length);
            raw = padded;
        }
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(raw));
    }
}
