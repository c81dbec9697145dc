/*
 * Builds request signatures for the mobile benefits-package API. paramToMap turns an object into
 * sorted string parameters, and getSignatureToStr joins them and signs the result with HmacSHA256.
 * The two are meant to be called in that order, though getSignatureToStr sorts its input itself.
 */
package com.tormeria.onlineoutpatient.core.utils.Mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 移动权益包接口签名：参数按键名升序拼成 k1=v1&k2=v2（空值跳过），HmacSHA256 后取十六进制小写
 */
public final class SignUtils {

    private SignUtils() {
    }

    /**
     * 对象的非 null 字段转为 键 -> 字符串值（嵌套对象转 JSON 文本），按键名排序
     */
    public static Map<String, String> paramToMap(Object param) {
        Map<String, String> map = new TreeMap<>();
        if (param == null) {
            return map;
        }
        // fastjson converts the bean to a JSONObject, so the keys are the field names it would
        // serialize.
        JSONObject json = (JSONObject) JSON.toJSON(param);
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object value = e.getValue();
            if (value != null) {
                // Nested objects and numbers become JSON text, so a number 5 becomes "5".
                map.put(e.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
        return map;
    }

    /**
     * 计算签名
     */
    public static String getSignatureToStr(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // Copies into a TreeMap so the caller's map order does not matter; a null map throws
        // NullPointerException.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // Null and empty values and the sign entry itself are left out, so {b=2, a=1, c=,
            // sign=x} yields "a=1&b=2".
            if (e.getValue() == null || e.getValue().isEmpty() || "sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The 32-byte MAC becomes 64 lowercase hex characters.
            return Hex.encodeHexString(mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("签名失败", e);
        }
    }
}
