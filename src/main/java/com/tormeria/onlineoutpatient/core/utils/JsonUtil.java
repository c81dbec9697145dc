/*
 * Wraps fastjson to convert between objects and JSON text, and adds emptiness checks for common
 * value types. The methods are independent static helpers with no shared state.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具（fastjson）
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * 对象转 JSON 文本（日志用，保留 null 字段）
     */
    public static String convertObject(Object obj) {
        // A null object gives the text "null", not a null reference.
        if (obj == null) {
            return "null";
        }
        // WriteMapNullValue writes null fields as null instead of leaving them out.
        return JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue);
    }

    /**
     * JSON 文本转为指定类的对象
     */
    public static <T> T convertObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 对象转 JSON 文本；字符串原样返回
     */
    public static String toJson(Object obj) {
        if (obj instanceof String) {
            // A string is returned as it is, not quoted as a JSON string value.
            return (String) obj;
        }
        return JSON.toJSONString(obj);
    }

    /**
     * JSON 数组文本转对象列表
     */
    public static <T> List<T> json2ListBean(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * JSON 文本转对象
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 非 null、非空白字符串、非空集合 / Map / 数组
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Whitespace-only text, and the word "null" in any case such as " NULL ", count as
            // empty.
            return obj.toString().trim().isEmpty() || "null".equalsIgnoreCase(obj.toString().trim());
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Works for primitive arrays too, because reflection reads the length without a cast.
        if (obj.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(obj) == 0;
        }
        // Any other object, including numbers and booleans, is never empty.
        return false;
    }
}
