/*
 * Maps each prescription status, an integer from 1 to 5, to a display label and to a second code,
 * docValue, from 1001 to 1005. getDescByValue and getDocByValue both scan the constants in order
 * and return the matching field. Both return null for a null or unknown status.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.util.Objects;

/**
 * @ClassName ZkDocPreOrderStatusEnum
 * @Description 处方开具状态枚举
 */
public enum ZkDocPreOrderStatusEnum {

    WAIT_OPEN(1, "待开方", 1001),
    WAIT_AUDIT(2, "审核中", 1002),

    REFUND(3, "已拒绝", 1003),

    FINISH(4, "已完成", 1004),

    WAIT_MODIFY(5, "待修改", 1005);

    private Integer value;
    private String desc;
    /**
     * Each docValue equals its status plus 1000.
     */
    private Integer docValue;




    /**
     * 通过状态码获取描述信息
     *
     * @param value
     * @return
     */
    public static String getDescByValue(Integer value) {
        if (Objects.nonNull(value)) {
            for (ZkDocPreOrderStatusEnum zkDocPreOrderStatusEnum : ZkDocPreOrderStatusEnum.values()) {
                if (Objects.equals(zkDocPreOrderStatusEnum.getValue(), value)) {
                    return zkDocPreOrderStatusEnum.getDesc();
                }
            }
        }
        return null;
    }


    /**
     * 通过处方状态获取对应的docValue状态值
     *
     * @param value
     * @return
     */
    public static Integer getDocByValue(Integer value) {
        // Objects.equals compares Integers by value rather than identity, so any Integer 3 matches
        // REFUND. getDocByValue(3) returns 1003, while getDocByValue(6) falls through to null.
        if (Objects.nonNull(value)) {
            for (ZkDocPreOrderStatusEnum zkDocPreOrderStatusEnum : ZkDocPreOrderStatusEnum.values()) {
                if (Objects.equals(zkDocPreOrderStatusEnum.getValue(), value)) {
                    return zkDocPreOrderStatusEnum.getDocValue();
                }
            }
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getDocValue() {
        return docValue;
    }

    ZkDocPreOrderStatusEnum(final Integer value, final String desc, final Integer docValue) {
        this.value = value;
        this.desc = desc;
        this.docValue = docValue;
    }
}
