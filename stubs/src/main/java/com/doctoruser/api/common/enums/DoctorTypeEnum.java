// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.common.enums;

/**
 * 医生类型：1 个人医生（单聊），2 服务团队（团队群聊）
 */
public enum DoctorTypeEnum {

    PERSONAL(1, "个人医生"),

    TEAM(2, "团队医生");

    private final Integer value;

    private final String desc;

    DoctorTypeEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 根据类型值取描述，未知值返回 null
     */
    public static String getDesc(Integer value) {
        if (value == null) {
            return null;
        }
        for (DoctorTypeEnum e : values()) {
            if (e.value.equals(value)) {
                return e.desc;
            }
        }
        return null;
    }
}
