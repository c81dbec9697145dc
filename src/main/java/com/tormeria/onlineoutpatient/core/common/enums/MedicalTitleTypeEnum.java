/*
 * Defines the field types a medical-record title can have, each with a numeric code and a
 * description. Its lookups resolve codes to descriptions or constants, and descriptions back to
 * codes.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

/**
 * @Description:病历标题类型枚举
 */
public enum MedicalTitleTypeEnum {

    SHORT_TEXT(10, "短文本"),
    LONG_TEXT(11, "长文本"),
    BASIC_INFORMATION(12, "患者姓名，患者性别，患者年龄"),
    NUMBER(20, "数字"),
    DROP_DOWNLIST(30, "下拉框"),
    RADIO_BUTTON(40, "单选框"),
    CHECK_BOX(41, "复选框"),
    CONSULATION_PURPOSE(42, "咨询目的"),
    LABEL(50, "标签"),
    PRIMARY_DIAGNO(51, "诊断"),
    TIME_PICKER(60, "时间选择器"),
    FILE(70, "压缩文件"),
    IMAGE(71, "图片"),
    DURATION(80, "时长");
    /**
     * Codes are sparse (10, 11, 12, 20, 30, 40, 41, 42, 50, 51, 60, 70, 71, 80), so values such as
     * 0 or 13 have no constant.
     */
    private Integer value;
    private String desc;

    MedicalTitleTypeEnum(Integer value, String desc) {
        this.desc = desc;
        this.value = value;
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

    /**
     * Scans for an equal code; null, negative or unmatched codes give null. For example, 71
     * returns 图片.
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        MedicalTitleTypeEnum[] values = MedicalTitleTypeEnum.values();
        for (MedicalTitleTypeEnum cardTypeEnum : values) {
            if (cardTypeEnum.getValue().equals(value)) {
                return cardTypeEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Same scan but returns the constant; 42 gives CONSULATION_PURPOSE, while 13 gives null.
     */
    public static MedicalTitleTypeEnum getEnum(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        MedicalTitleTypeEnum[] values = MedicalTitleTypeEnum.values();
        for (MedicalTitleTypeEnum cardTypeEnum : values) {
            if (cardTypeEnum.getValue().equals(value)) {
                return cardTypeEnum;
            }
        }
        return null;
    }

    /**
     * Matches the whole description exactly, so BASIC_INFORMATION is found only with its full
     * three-part text. Blank input gives null, and 图片 gives 71.
     */
    public static Integer getValue(String desc) {
        if (StringUtils.isBlank(desc)) {
            return null;
        }
        MedicalTitleTypeEnum[] values = MedicalTitleTypeEnum.values();
        for (MedicalTitleTypeEnum cardTypeEnum : values) {
            if (cardTypeEnum.getDesc().equals(desc)) {
                return cardTypeEnum.getValue();
            }
        }
        return null;
    }

}
