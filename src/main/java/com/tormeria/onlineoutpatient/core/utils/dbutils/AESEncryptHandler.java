/*
 * A MyBatis String type handler: its single write hook runs encrypt and its three read hooks all
 * run decrypt. The key is one static field shared by every instance and thread, filled by the
 * nested KeySetting component. Calling encrypt or decrypt before the key is set fails in key()
 * with IllegalStateException, and decrypt's catches do not swallow that exception.
 */
package com.tormeria.onlineoutpatient.core.utils.dbutils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * MyBatis 字段加解密：写库时 AES（AES/GCM，每次随机 12 字节 IV 置于密文前）加密为 Base64 文本，读库时解密
 * （先前以 AES/ECB/PKCS5Padding 写入的行照样读出）。
 * 密钥取自设置 db.aes.key（由 KeySetting 在 Spring 启动时注入，MyBatis 实例化本类时共用）；
 * 读到无法解密的旧明文时原样返回
 */
public class AESEncryptHandler extends BaseTypeHandler<String> {

    /**
     * GCM needs no padding, so the sealed output is the UTF-8 plaintext plus the 16-byte tag. For
     * example, "hello" stores 12 IV + 5 + 16 = 33 bytes, which is 44 Base64 characters.
     */
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final String EARLIER_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    /**
     * One generator serves all calls. Because each encrypt draws a fresh IV, equal plain values
     * are stored as different text.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Volatile so that the key written on Spring's startup thread is seen by the threads MyBatis
     * runs on. It stays null until a non-empty setting arrives.
     */
    private static volatile byte[] keyBytes;

    /**
     * 启动时把设置 db.aes.key 交给本类。本类自身不是 Spring bean：作为 TypeHandler bean
     * 会被注册成全部 String 字段的处理器，只应由 @TableField(typeHandler = ...) 指定的字段使用
     */
    @Component
    public static class KeySetting {

        @Value("${db.aes.key:}")
        public void setKey(String key) {
            // The empty default leaves the key unset instead of deriving a key from it.
            if (key != null && !key.isEmpty()) {
                keyBytes = deriveKey(key);
            }
        }
    }

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, String parameter, JdbcType jdbcType) throws SQLException {
        ps.setString(i, encrypt(parameter));
    }

    @Override
    public String getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return decrypt(rs.getString(columnName));
    }

    @Override
    public String getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return decrypt(rs.getString(columnIndex));
    }

    @Override
    public String getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return decrypt(cs.getString(columnIndex));
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // copyOf keeps the IV and zero-fills the tail, which arraycopy then overwrites, giving
            // the layout IV | ciphertext | tag.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES 加密失败", e);
        }
    }

    public static String decrypt(String cipherText) {
        // Empty text comes back unchanged. encrypt never produces it, because even an empty value
        // seals to 12 + 16 = 28 bytes, 40 characters.
        if (cipherText == null || cipherText.isEmpty()) {
            return cipherText;
        }
        try {
            byte[] raw = Base64.getDecoder().decode(cipherText);
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                // The IV is taken from bytes 0–11. Input shorter than 12 bytes throws
                // IllegalArgumentException, and a tag mismatch throws AEADBadTagException; either
                // one moves on to the ECB attempt.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(TAG_BITS, raw, 0, IV_LENGTH));
                return new String(cipher.doFinal(raw, IV_LENGTH, raw.length - IV_LENGTH), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException | GeneralSecurityException e) {
                // 先前以 AES/ECB 写入的行
                Cipher cipher = Cipher.getInstance(EARLIER_TRANSFORMATION);
                // Here the whole decoded value is the ciphertext. A length that is not a multiple
                // of 16, or bad padding, throws, and the outer catch then returns the stored text.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"));
                return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // 不是本密钥加密的 Base64 文本（如加密前写入的明文）
            return cipherText;
        }
    }

    private static byte[] key() {
        byte[] k = keyBytes;
        if (k == null) {
            throw new IllegalStateException("未设置 db.aes.key，无法加解密");
        }
        return k;
    }

    /**
     * 16/24/32 字节的密钥原样使用，其他长度取 SHA-256 摘要的前 16 字节
     */
    private static byte[] deriveKey(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // Lengths count UTF-8 bytes. A 32-character ASCII setting becomes an AES-256 key directly,
        // while a 20-character one is hashed to a 16-byte AES-128 key.
        if (raw.length == 16 || raw.length == 24 || raw.length == 32) {
            return raw;
        }
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
