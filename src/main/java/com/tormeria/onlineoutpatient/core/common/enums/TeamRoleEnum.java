/*
 * Three team roles, each pairing a display text with a code string equal to the constant name, so
 * name() and getCode() agree.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 团队成员角色
 */
public enum TeamRoleEnum {

    HEADER("团队长", "HEADER"),
    MANAGER("团队管理员", "MANAGER"),
    MEMBER("团队成员", "MEMBER");

    private final String desc;
    private final String code;

    TeamRoleEnum(String desc, String code) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }
}
