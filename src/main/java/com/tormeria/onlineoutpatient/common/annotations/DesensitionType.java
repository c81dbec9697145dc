package com.tormeria.onlineoutpatient.common.annotations;

/**
 * 脱敏类型：每种类型带一组正则 {匹配式, 替换式}，由 DesensitizationUtils 用 String.replaceAll 执行。
 * REAL_NAME 由工具类单独处理（保留首尾字），TRUNCATE/CUSTOM 的参数取自注解的 attach。
 */
public enum DesensitionType {

    /** 真实姓名：保留第一个字，三字及以上再保留最后一个字 */
    REAL_NAME(new String[]{"(?<=.).", "*"}),

    /** 手机号：保留前3位和后4位 */
    PHONE(new String[]{"(\\d{3})\\d+(\\d{4})", "$1****$2"}),

    /** 身份证号：保留前6位和后4位 */
    ID_CARD(new String[]{"(\\w{6})\\w+(\\w{4})", "$1********$2"}),

    /** 就诊卡号/医保卡号：保留前4位和后4位 */
    MEDICAL_CARD(new String[]{"(\\w{4})\\w+(\\w{4})", "$1****$2"}),

    /** 银行卡号：保留前6位和后4位 */
    BANK_CARD(new String[]{"(\\d{6})\\d+(\\d{4})", "$1******$2"}),

    /** 邮箱：保留首字符和@后的域名 */
    EMAIL(new String[]{"(^.)[^@]*(@.*$)", "$1****$2"}),

    /** 地址：保留前6个字符 */
    ADDRESS(new String[]{"(.{6}).+", "$1****"}),

    /** 截断：attach[0] 为保留长度 */
    TRUNCATE(null),

    /** 自定义：attach[0] 为正则，attach[1] 为替换式 */
    CUSTOM(null);

    /**
     * Null for TRUNCATE and CUSTOM, so callers must not index it for those types.
     */
    private final String[] regular;

    DesensitionType(String[] regular) {
        this.regular = regular;
    }

    /**
     * Returns the shared array itself, so writing into it changes the pattern for every later use
     * of this constant.
     */
    public String[] getRegular() {
        return regular;
    }
}
