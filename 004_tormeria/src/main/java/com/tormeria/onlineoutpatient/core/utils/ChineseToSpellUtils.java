package com.tormeria.onlineoutpatient.core.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：用于英文消息里的中文姓名，如 "张三" -> "Zhang San"
 */
public final class ChineseToSpellUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private ChineseToSpellUtils() {
    }

    /**
     * 姓名转拼音：第一个字（姓）单独成词，其余字连成名，各词首字母大写；非汉字原样保留
     */
    public static String conversion(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        StringBuilder surname = new StringBuilder();
        StringBuilder given = new StringBuilder();
        int index = 0;
        for (char c : name.trim().toCharArray()) {
            String spell = spell(c);
            if (index == 0) {
                surname.append(spell);
            } else {
                given.append(spell);
            }
            index++;
        }
        String result = capitalize(surname.toString());
        if (given.length() > 0) {
            result = result + " " + capitalize(given.toString());
        }
        return result;
    }

    private static String spell(char c) {
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        return String.valueOf(c);
    }

    private static String capitalize(String s) {
        if (s.isEmpty()) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
