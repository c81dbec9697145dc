/*
 * Lists the supported languages, each with a display text, an integer code and a language-region
 * tag. It resolves the text, the tag or the constant from an integer code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 语言编码枚举
 */
public enum LanguageEnum {

    ZH("中文", 1, "zh-CN"), EN("英文", 2, "en-US");

    private String desc;
    private Integer value;
    private String code;

    LanguageEnum(String desc, Integer value, String code) {
        this.desc = desc;
        this.value = value;
        this.code = code;
    }

    /**
     * Compares codes by their int values. Null or negative input, or a code that matches no
     * constant, returns null.
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        for (LanguageEnum languageEnum : LanguageEnum.values()) {
            if (value.intValue() == languageEnum.getValue().intValue()) {
                return languageEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * For example, 2 gives "en-US", 1 gives "zh-CN", and 3 gives null because no constant has that
     * code.
     */
    public static String getCode(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        for (LanguageEnum languageEnum : LanguageEnum.values()) {
            if (value.intValue() == languageEnum.getValue().intValue()) {
                return languageEnum.getCode();
            }
        }
        return null;
    }

    /**
     * Same checks as getDesc(Integer), returning the constant itself.
     */
    public static LanguageEnum getEnum(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        for (LanguageEnum languageEnum : LanguageEnum.values()) {
            if (value.intValue() == languageEnum.getValue().intValue()) {
                return languageEnum;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
