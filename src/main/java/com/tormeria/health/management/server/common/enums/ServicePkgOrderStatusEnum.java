/*
 * Maps each service package order status to the numeric code stored in order_status and a display
 * label. Only codes 3, 4 and 5 have constants. Callers look them up through getValue.
 */
package com.tormeria.health.management.server.common.enums;

/**
 * 服务包订单状态（service_pkg_order.order_status）。
 * 1 待支付、2 待审核在这些之前；下面是定时任务和随访用到的状态。
 */
public enum ServicePkgOrderStatusEnum {
    /**
     * 进行中（已审核通过）
     */
    GOING(3, "进行中"),
    /**
     * 已完成
     */
    COMPLETED(4, "已完成"),
    /**
     * 已过期（未使用完）
     */
    NOT_USE_COMPLETED_EXPIRE(5, "已过期");

    ServicePkgOrderStatusEnum(int value, String display) {
        this.value = value;
        this.display = display;
    }

    /**
     * The constructor takes int but stores a boxed Integer, so compare getValue results with
     * equals, not ==.
     */
    private Integer value;
    private String display;

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }
}
