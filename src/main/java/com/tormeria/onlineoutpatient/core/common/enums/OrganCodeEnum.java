/*
 * Maps organisation code strings to display names; getOrganNameByOrganCode scans the constants and
 * returns the name of the one whose code matches.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

public enum OrganCodeEnum {
    HID0101("HID0101","示例机构一"),
    /**
     * The constant name and its code differ here and on FJF and OTHER; lookups use the code, so
     * "HYTAPP" finds APP.
     */
    APP("HYTAPP","示例应用"),
    FJF("ZRYH","示例机构二"),
    OTHER("QT","其他医院"),
    YCRMYY("YCRMYY","示例机构三"),
    NCEFY("NCEFY","示例机构三");

    private String value;
    private String desc;

    /**
     * Null or empty codes, and codes no constant carries, give null.
     */
    public static String getOrganNameByOrganCode(String organCode) {
        if (StringUtils.isEmpty(organCode)) {
            return null;
        }
        for (OrganCodeEnum organCodeEnum : OrganCodeEnum.values()) {
            if (organCodeEnum.getValue().equals(organCode)) {
                return organCodeEnum.getDesc();
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    OrganCodeEnum(String s, String desc) {
        this.value = s;
        this.desc = desc;
    }
}
