// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * String checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence str) {
        return StringUtils.isEmpty(str);
    }

    /** True for null, "" or whitespace only. */
    public static boolean isBlank(CharSequence str) {
        return StringUtils.isBlank(str);
    }

    /** True when the text has a non-whitespace character. */
    public static boolean isNotBlank(CharSequence str) {
        return StringUtils.isNotBlank(str);
    }
}
