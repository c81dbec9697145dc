/*
 * Reads birth date, age and gender out of identity numbers, and masks strings for display.
 * normalize accepts either an 18-character number whose first 17 characters are digits or a
 * 15-digit number, and the date and gender readers all go through it. birth then extracts the date
 * from the normalized number. An invalid identity number yields null, or 0 for ages, rather than
 * an exception.
 */
package com.tormeria.onlineoutpatient.core.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * 身份证号工具：出生日期、年龄、性别与脱敏（支持 18 位与 15 位号码）
 */
public final class IDCardUtil {

    private IDCardUtil() {
    }

    /**
     * 出生日期 yyyy-MM-dd；号码无效时返回 null
     */
    public static String getBirthByIdCard(String idCard) {
        LocalDate birth = birth(idCard);
        return birth == null ? null : birth.toString();
    }

    /**
     * 周岁；号码无效时返回 0
     */
    public static Integer getAge(String idCard) {
        LocalDate birth = birth(idCard);
        if (birth == null) {
            return 0;
        }
        // YEARS.between counts only completed years, so a birthday later in the year than today
        // gives one year less; a birth date in the future is clamped to 0.
        return (int) Math.max(0, ChronoUnit.YEARS.between(birth, LocalDate.now()));
    }

    /**
     * 性别 "男" / "女"；号码无效时返回 null
     */
    public static String getGender(String idCard) {
        Integer g = getGenderForInteger(idCard);
        if (g == null) {
            return null;
        }
        return g == 1 ? "男" : "女";
    }

    /**
     * 性别 1 男 / 2 女；号码无效时返回 null
     */
    public static Integer getGenderForInteger(String idCard) {
        String id = normalize(idCard);
        if (id == null) {
            return null;
        }
        // The gender digit is the 17th character of an 18-character number and the 15th of a
        // 15-digit one.
        char c = id.length() == 18 ? id.charAt(16) : id.charAt(14);
        if (!Character.isDigit(c)) {
            return null;
        }
        // Odd digits mean male (1) and even digits mean female (2), so '3' gives 1 and '4' gives
        // 2.
        return (c - '0') % 2 == 1 ? 1 : 2;
    }

    /**
     * 按出生日期字符串（默认 yyyy-MM-dd，可带时间）计算周岁；无法解析时返回 0
     */
    public static Integer getAgeByBirthDates(String birthDates) {
        return getAgeByBirthDates(birthDates, "yyyy-MM-dd");
    }

    public static Integer getAgeByBirthDates(String birthDates, String pattern) {
        if (StringUtils.isBlank(birthDates)) {
            return 0;
        }
        String s = birthDates.trim();
        // Input longer than the pattern is cut to the pattern's length, so a time after a
        // yyyy-MM-dd date is dropped before parsing.
        if (s.length() > pattern.length()) {
            s = s.substring(0, pattern.length());
        }
        try {
            LocalDate birth = LocalDate.parse(s, DateTimeFormatter.ofPattern(pattern));
            return (int) Math.max(0, ChronoUnit.YEARS.between(birth, LocalDate.now()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 脱敏：保留前 front 位与后 end 位，中间替换为 *；长度不够时原样返回
     */
    public static String idMask(String value, int front, int end) {
        // Negative counts, or front + end covering the whole string, return the value unmasked;
        // for example, length 6 with front 3 and end 3 is returned as is.
        if (StringUtils.isEmpty(value) || front < 0 || end < 0 || front + end >= value.length()) {
            return value;
        }
        // For an 18-character value with front 3 and end 4, 11 asterisks replace the middle.
        return value.substring(0, front)
                + StringUtils.repeat('*', value.length() - front - end)
                + value.substring(value.length() - end);
    }

    private static String normalize(String idCard) {
        if (idCard == null) {
            return null;
        }
        String id = idCard.trim();
        // The 18th character may be a non-digit check character such as X, so only the first 17
        // have to be digits.
        if (id.length() == 18 && id.substring(0, 17).chars().allMatch(Character::isDigit)) {
            return id;
        }
        if (id.length() == 15 && id.chars().allMatch(Character::isDigit)) {
            return id;
        }
        return null;
    }

    private static LocalDate birth(String idCard) {
        String id = normalize(idCard);
        if (id == null) {
            return null;
        }
        // 18-character numbers hold yyyyMMdd at positions 6 to 13, while 15-digit ones hold
        // yyMMdd, which is read as 19yy.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        try {
            // BASIC_ISO_DATE rejects impossible dates such as month 13, which then give null.
            return LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
