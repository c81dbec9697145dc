/*
 * Lists card types, each pairing a display name with a string code, and converts a numeric code
 * into a name or a name into a code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

/**
 * @Description:卡类型枚举
 */
public enum CardTypeEnum {

    MEDICARE_CARD("医保卡", "3"),
    OUTPATIENT_CARD("门诊卡", "0"),
    ACTIVE("活动单", "1");

    private String desc;
    private String value;

    CardTypeEnum(String desc, String value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Takes an Integer, but the codes are strings, so the number is turned into text before
     * comparing: 3 becomes "3" and returns 医保卡. Null or negative input returns null.
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        CardTypeEnum[] values = CardTypeEnum.values();
        for (CardTypeEnum cardTypeEnum : values) {
            if (cardTypeEnum.getValue().equals(String.valueOf(value))) {
                return cardTypeEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Reverse lookup by exact name; for example, 门诊卡 gives "0". Blank or unknown names give null.
     */
    public static String getValue(String desc) {
        if (StringUtils.isBlank(desc)){
            return null;
        }
        CardTypeEnum[] values = CardTypeEnum.values();
        for (CardTypeEnum cardTypeEnum : values) {
            if (cardTypeEnum.getDesc().equals(desc)) {
                return cardTypeEnum.getValue();
            }
        }
        return null;
    }


}
