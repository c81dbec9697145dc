/*
 * Maps service-type codes, kept as strings, to descriptions. Online consultation is "2" and
 * follow-up prescribing is "3".
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 服务类型
 */
public enum ServerTypeEnum {

    ONLINE_CONSULTATION("2","在线咨询"),

    FOLLOW_UP ("3","复诊开药");

    private String value;

    private String desc;

    public String getValue() {
        return value;
    }


    public String getDesc() {
        return desc;
    }


    ServerTypeEnum(final String value, final String desc) {
        this.value = value;
        this.desc = desc;
    }

}
