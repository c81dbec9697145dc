/*
 * Two team hand-off actions, each with a display text and a type string equal to the constant
 * name, so name() and getType() give the same code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 团队就诊流转动作类型
 */
public enum TeamProcessActionTypeEnum {

    TRANSFER("转交", "TRANSFER"),
    RECEIVE("接诊", "RECEIVE");

    private final String desc;
    private final String type;

    TeamProcessActionTypeEnum(String desc, String type) {
        this.desc = desc;
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }
}
