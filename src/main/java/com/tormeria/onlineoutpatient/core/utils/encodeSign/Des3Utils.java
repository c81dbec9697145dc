/*
 * Symmetric encryption of UTF-8 text with triple DES in ECB mode, producing and consuming Base64
 * text. Both directions derive the key through keySpec, so a value encrypted under one key string
 * decrypts only with a string that yields the same first 24 bytes.
 */
package com.tormeria.onlineoutpatient.core.utils.encodeSign;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密，密文以 Base64 传输。
 * 密钥取字符串的 UTF-8 字节，不足 24 字节时补 0，超出时截断。
 */
public class Des3Utils {

    private static final String ALGORITHM = "DESede";

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    private Des3Utils() {
    }

    private static SecretKeySpec keySpec(String key) {
        // Arrays.copyOf pads with zero bytes or truncates to exactly 24 bytes, so a 16-byte key
        // gets 8 zero bytes appended; a null key throws.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), ALGORITHM);
    }

    /**
     * 3DES 加密
     */
    public static String encode3Des(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Encryption wraps any failure in an unchecked exception.
            throw new IllegalStateException("3DES加密失败", e);
        }
    }

    /**
     * 3DES 解密
     */
    public static String decode3Des(String key, String data) throws Exception {
        // decode3Des does not catch, so its exceptions, for example from bad padding or invalid
        // Base64, reach the caller.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }
}
