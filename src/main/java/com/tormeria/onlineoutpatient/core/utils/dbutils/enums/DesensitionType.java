/*
 * Masking rules held as enum constants, each a function from the original string to its masked
 * form. desensitize guards against null and empty input before applying the rule, and mask keeps a
 * given number of leading and trailing characters.
 */
package com.tormeria.onlineoutpatient.core.utils.dbutils.enums;

import java.util.function.UnaryOperator;

import org.apache.commons.lang3.StringUtils;

/**
 * 脱敏类型与各自的掩码规则
 */
public enum DesensitionType {

    /**
     * 姓名：保留第一个字，如 张** 
     */
    REAL_NAME(v -> v.length() <= 1 ? v : v.charAt(0) + StringUtils.repeat('*', v.length() - 1)),

    /**
     * 手机号：保留前 3 后 4 位
     */
    PHONE(v -> mask(v, 3, 4)),

    /**
     * 身份证号：保留前 6 后 3 位
     */
    ID_CARD(v -> mask(v, 6, 3)),

    /**
     * 就诊卡 / 医保卡号：保留前 4 后 4 位
     */
    MEDICAL_CARD(v -> mask(v, 4, 4));

    private final UnaryOperator<String> rule;

    DesensitionType(UnaryOperator<String> rule) {
        this.rule = rule;
    }

    /**
     * 按本类型掩码；null 或空串原样返回
     */
    public String desensitize(String value) {
        // Rules can therefore assume a non-empty string, which is why REAL_NAME's charAt(0) is
        // reached only when a character exists.
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        return rule.apply(value);
    }

    private static String mask(String v, int front, int end) {
        // Values too short to hide anything come back unmasked; a 6-character phone with front 3
        // and end 4 is returned as-is because 3 + 4 >= 6.
        if (front + end >= v.length()) {
            return v;
        }
        // An 11-digit phone with front 3 and end 4 keeps its first 3 characters, then 4 asterisks,
        // then its last 4.
        return v.substring(0, front) + StringUtils.repeat('*', v.length() - front - end) + v.substring(v.length() - end);
    }
}
