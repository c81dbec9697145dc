/*
 * Maps each service package validity unit to a numeric code and to the display text that orders
 * keep.
 */
package com.tormeria.health.management.server.common.enums;

/**
 * 服务包有效期单位；订单里保存的是 display 文字（年/月/日）。
 */
public enum ServicepkgValidPeriodUnitEnum {
    /**
     * The order keeps the display text, such as 年, so matching an order to a constant means
     * comparing getDisplay.
     */
    YEAR(1, "年"),
    MONTH(2, "月"),
    DAY(3, "日");

    ServicepkgValidPeriodUnitEnum(int value, String display) {
        this.value = value;
        this.display = display;
    }

    private Integer value;
    private String display;

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }
}
