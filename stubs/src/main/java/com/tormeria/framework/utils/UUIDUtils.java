// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.utils;

import cn.hutool.core.util.IdUtil;

/**
 * UUID helper.
 */
public final class UUIDUtils {

    private UUIDUtils() {
    }

    /** A new random UUID, 32 hex characters without hyphens. */
    public static String getUUID() {
        return IdUtil.simpleUUID();
    }
}
