// Stand-in for the outside library com.albelio.common (common utilities jar): only the members this project calls.
package com.albelio.common.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * 对象转 JSON 字符串，null 返回 null
     */
    public static String convertObject(Object object) {
        if (object == null) {
            return null;
        }
        return JSON.toJSONString(object);
    }
}
