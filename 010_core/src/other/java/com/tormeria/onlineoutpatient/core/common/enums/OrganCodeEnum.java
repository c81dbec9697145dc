/*
 * Maps hospital organ codes to display names and provides a lookup from code to name.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

/**
 * @Description 医院机构代码
 */
public enum OrganCodeEnum {

    /**
     * Arguments are code first, then name, the reverse of the order the other enums here use.
     * Constant names differ from their codes, e.g. FJF's code is "ZRYH".
     */
    HID0101("HID0101", "示例甲院区"),
    APP("HYTAPP","示例平台"),
    FJF("ZRYH","示例乙院区"),
    OTHER("QT","其他医院"),
    ;

    private String cardCenterCode;

    /**
     * Matches the code field exactly, not the constant name, so "FJF" returns null while "ZRYH"
     * returns its name. Null or empty input returns null.
     */
    public static String getOrganNameByOrganCode(String organCode){
        if(StringUtils.isEmpty(organCode)){
            return null;
        }
        for (OrganCodeEnum organCodeEnum:OrganCodeEnum.values()){
            if(organCodeEnum.getCardCenterCode().equals(organCode)){
                return organCodeEnum.getDesc();
            }
        }
        return null;
    }

    public String getCardCenterCode() {
        return cardCenterCode;
    }

    public void setCardCenterCode(String cardCenterCode) {
        this.cardCenterCode = cardCenterCode;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    OrganCodeEnum(String cardCenterCode, String desc){
       this.cardCenterCode = cardCenterCode;
       this.desc = desc;
    }
}
