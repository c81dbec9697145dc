/*
 * Builds and checks MD5 request signatures and prepares their inputs. createSignMl sorts
 * parameters by name, skips sign and blank values, appends key=<secret> and hashes the result.
 * checkSign recomputes the signature over the same map and compares it ignoring case.
 * getKeyAndValue flattens an object into a sorted string map suited to signing, and getNonceStr
 * supplies a random 32-character nonce.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 签名工具：参数按键名升序拼成 k1=v1&k2=v2...&key=密钥，取 MD5（大写）；sign 与空值不参与签名
 */
public final class SignUtil {

    private static final String SIGN_FIELD = "sign";

    private static final String NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    private SignUtil() {
    }

    /**
     * 计算签名
     */
    public static String createSignMl(String key, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap orders keys by natural String order, so the same parameters
        // always give the same text whatever map type the caller used; a null key makes the copy
        // throw.
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            Object value = e.getValue();
            if (SIGN_FIELD.equals(e.getKey()) || value == null || StringUtils.isBlank(String.valueOf(value))) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(value).append('&');
        }
        // With key K and params {b=2, a=1, sign=X, c=" "}, the hashed text is a=1&b=2&key=K,
        // because sign and the blank c are skipped.
        sb.append("key=").append(key);
        // The hex digest is upper-cased; checkSign accepts the incoming sign in either case.
        return DigestUtils.md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    /**
     * 校验参数里的 sign 是否与按 key 计算的签名一致
     */
    public static boolean checkSign(Map<String, String> params, String key) {
        if (params == null) {
            return false;
        }
        // A missing or blank sign fails at once, before any hashing.
        String sign = params.get(SIGN_FIELD);
        if (StringUtils.isBlank(sign)) {
            return false;
        }
        // createSignMl skips the sign entry, so the map can be passed in unchanged with its sign
        // still present.
        return sign.equalsIgnoreCase(createSignMl(key, params));
    }

    /**
     * 对象的非 null 字段转为 键 -> 字符串值（嵌套对象转 JSON 文本）
     */
    public static Map<String, String> getKeyAndValue(Object obj) {
        Map<String, String> map = new TreeMap<>();
        if (obj == null) {
            return map;
        }
        // JSONObject input is used directly; any other object is converted by fastjson and must
        // come out as a JSONObject, otherwise the cast fails, as it would for a String or a
        // collection.
        JSONObject json = obj instanceof JSONObject ? (JSONObject) obj : (JSONObject) JSON.toJSON(obj);
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object value = e.getValue();
            if (value == null) {
                continue;
            }
            // Strings are kept as they are, while numbers, booleans and nested objects become JSON
            // text, so 5 becomes "5" and a nested map becomes its JSON object text.
            map.put(e.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        return map;
    }

    /**
     * 32 位随机串
     */
    public static String getNonceStr() {
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            // Each of the 32 positions is drawn independently from the 62 letters and digits.
            sb.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }
}
