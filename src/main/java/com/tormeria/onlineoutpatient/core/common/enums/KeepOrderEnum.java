/*
 * Lists prescription order sources, each with a display name and a numeric code; the source ZXZX
 * has no code (null).
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @Description:处方订单来源
 */
public enum KeepOrderEnum {

    ZXZX("正常", null),
    BG("电商购药", 1),
    JSKFH5("极速购药H5", 2),
    JSKF("极速开方", 3);

    private String display;
    private Integer value;

    KeepOrderEnum(String display, Integer value) {
        this.display = display;
        this.value = value;
    }


    /**
     * Null is rejected before the scan, so ZXZX's name is never returned. Calling equals on the
     * non-null input avoids touching ZXZX's null code. For example, 2 gives 极速购药H5.
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        KeepOrderEnum[] values = KeepOrderEnum.values();
        for (KeepOrderEnum keepOrderEnum : values) {
            if (value.equals(keepOrderEnum.getValue())) {
                return keepOrderEnum.getDisplay();
            }
        }
        return null;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
