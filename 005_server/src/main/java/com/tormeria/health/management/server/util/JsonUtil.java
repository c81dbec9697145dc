package com.tormeria.health.management.server.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * JSON 转换工具
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * 对象转 JSON 文本（保留 null 字段，日期按 yyyy-MM-dd HH:mm:ss）；null 返回 null
     */
    public static String convertObject(Object object) {
        if (object == null) {
            return null;
        }
        return JSON.toJSONString(object, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
    }
}
