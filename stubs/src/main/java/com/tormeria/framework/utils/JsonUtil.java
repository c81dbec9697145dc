// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON conversion through fastjson.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /** The object written as JSON text (null gives "null"). */
    public static String convertObject(Object obj) {
        return JSON.toJSONString(obj);
    }

    /** JSON text read into an object of the given class. */
    public static <T> T convertObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
