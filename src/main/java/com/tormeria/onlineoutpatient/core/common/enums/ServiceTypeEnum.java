/*
 * Describes each service type with a display name, a numeric type value and a string code.
 * getDesc, getCode and getEnum follow one pattern: reject null or negative values, then scan the
 * constants in declaration order. Each returns the first constant whose value equals the argument,
 * or null if none does. The setters change the shared constants for all later lookups in the
 * process.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 服务信息表的枚举类
 */
public enum ServiceTypeEnum {


    /**
     * 在线咨询
     */
    HOS("在线咨询", 2, "zxmz"),

    /**
     * 在线复诊
     */
    NOS("在线复诊", 3, "53110"),

    /**
     * 开方问诊
     */
    QOS("极速开方西药", 4, "jskf"),

    /**
     * 开方问诊（中药订单与西药同记服务类型4）
     */
    QOSZY("极速开方中药", 4, "jskfzy"),
    /**
     * Values do not follow declaration order. Lookups compare by value, so MOS is found with 17
     * and SRYY with 188.
     */
    MOS("网络门诊", 17, "wlmz"), SERVICE_PACKAGE("服务包在线咨询", 8, "fwbzx"),
    KOS("开具处方", 5, "ypcf"), YHST("一号三天", 6, "yhst"), BMMZ("便民门诊", 7, "bmmz"), SRYY("私人医生", 188, "sryy");

    private String desc;

    private Integer value;

    private String code;

    /**
     * 根据索引得到参数信息
     *
     * @param value
     * @return
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }

        for (ServiceTypeEnum serviceTypeEnum : ServiceTypeEnum.values()) {
            if (value.equals(serviceTypeEnum.getValue())) {
                return serviceTypeEnum.getDesc();
            }
        }

        return null;
    }

    /**
     * 根据索引得到编码信息
     * @param value
     * @return
     */
    public static String getCode(Integer value) {
        if (value == null || value < 0) {
            return null;
        }

        // QOS and QOSZY both carry 4, so getCode(4) returns "jskf" from QOS, and "jskfzy" cannot
        // be reached through a value lookup.
        for (ServiceTypeEnum serviceTypeEnum : ServiceTypeEnum.values()) {
            if (value.equals(serviceTypeEnum.getValue())) {
                return serviceTypeEnum.getCode();
            }
        }

        return null;
    }

    /**
     * 根据索引得到枚举信息
     *
     * @param value
     * @return
     */
    public static ServiceTypeEnum getEnum(Integer value) {
        if (value == null || value < 0) {
            return null;
        }

        // The same first-match rule applies: getEnum(4) returns QOS, never QOSZY.
        for (ServiceTypeEnum serviceTypeEnum : ServiceTypeEnum.values()) {
            if (value.equals(serviceTypeEnum.getValue())) {
                return serviceTypeEnum;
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

    ServiceTypeEnum(String desc, Integer value, String code) {
        this.desc = desc;
        this.value = value;
        this.code = code;
    }
}
