/*
 * Lists service types as constants pairing an integer value from 2 to 7 with a label and a string
 * code. Static lookups scan the constants by value and return the label, the code or the constant,
 * or null for null, negative or unmatched values such as 0 or 1. The setters mutate the shared
 * constants, so a change affects every later lookup.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @description:接诊类型枚举
 */
public enum ServiceTypeEnum {
    HOS("在线咨询",2,"zxmz"),
    NOS("在线复诊",3,"53110"),
    QOS("极速开方",4,"jskf"),
    KOS("开具处方",5,"ypcf"),
    YHST("一号三天",6,"yhst"),
    BMMZ("便民门诊",7,"bmmz");

    /**
     * 状态描述
     */
    private String desc;
    /**
     * 实际值
     */
    private Integer value;
    /**
     * 对应编码
     */
    private String code;

    /**
     * 根据实际状态获取对应描述
     */
    public static String getDesc(Integer value){
        if(value==null||value<0){
            return null;
        }
        ServiceTypeEnum[] values = ServiceTypeEnum.values();
        for (ServiceTypeEnum serviceTypeEnum: values){
            if(value.equals(serviceTypeEnum.getValue())){
                return serviceTypeEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * 根据实际状态获取对应编号
     */
    public static String getCode(Integer value){
        // Example: getCode(4) matches QOS and returns its code, while getCode(8) finds no match
        // and returns null.
        if(value==null||value<0){
            return null;
        }
        ServiceTypeEnum[] values = ServiceTypeEnum.values();
        for (ServiceTypeEnum serviceTypeEnum: values){
            if(value.equals(serviceTypeEnum.getValue())){
                return serviceTypeEnum.getCode();
            }
        }
        return null;
    }

    /**
     * 根据实际值获取该枚举
     */
    public static ServiceTypeEnum getEnum(Integer value){
        if(value==null||value<0){
            return null;
        }
        // values() yields a fresh array on each call, so every lookup costs one array copy plus a
        // scan of six constants.
        ServiceTypeEnum[] values = ServiceTypeEnum.values();
        for (ServiceTypeEnum serviceTypeEnum: values){
            if(value.equals(serviceTypeEnum.getValue())){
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

    /**
     * Arguments arrive as label, value, code, matching the order written in each constant above.
     */
    private ServiceTypeEnum(String desc,Integer value,String code) {
        this.desc = desc;
        this.value = value;
        this.code = code;
    }
}
