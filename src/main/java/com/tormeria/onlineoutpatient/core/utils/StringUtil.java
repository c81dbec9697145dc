/*
 * Static string helpers: four checks that forward to commons-lang StringUtils, and a
 * pinyin4j-based conversion of Chinese text into the initial of each character's first reading.
 */
package com.tormeria.onlineoutpatient.core.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtils.isNotEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(CharSequence s) {
        return StringUtils.isNotBlank(s);
    }

    /**
     * 取每个汉字拼音的首字母（大写），非汉字字符原样保留（字母转大写），如 "成都第一医院" -> "CDDYYY"
     */
    public static String toFirstChar(String chinese) {
        // Null input gives null, and an empty string gives an empty string.
        if (chinese == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            // pinyin4j returns null for characters it has no reading for, and several readings for
            // a polyphonic character; only the first letter of the first listed reading is used.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyins != null && pinyins.length > 0 && !pinyins[0].isEmpty()) {
                sb.append(Character.toUpperCase(pinyins[0].charAt(0)));
            } else {
                // Characters without a reading pass through upper-cased, so "b超2" becomes "BC2".
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
