/*
 * Two fixed entries, each with a code, a display string that may differ from it (CHDU displays as
 * BYHCHDU) and an integer value of 1 or 2.
 */
package com.tormeria.health.management.server.common.enums;

public enum MchCodeEnum {
    APP_CODE_LR("LR","LR",1),
    APP_CODE_CHDU("CHDU","BYHCHDU",2);
    private String desc;
    private String display;
    private Integer value;

    MchCodeEnum(String desc, String display,int value) {
        this.desc = desc;
        this.display = display;
        this.value=value;
    }

    public String getDisplay() {
        return display;
    }

    public String getDesc(){return desc;}

    public Integer getValue(){return value;}

}
