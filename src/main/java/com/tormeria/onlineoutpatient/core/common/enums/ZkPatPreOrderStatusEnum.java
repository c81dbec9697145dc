/*
 * Maps prescription status codes "1" to "5", held as strings, to a short label and a message for
 * the patient. The codes and messages match PreOrderStatusEnum, while the labels for "2", "4" and
 * "5" differ. getDesc and getRemarkByValue scan the constants in order and return null for a null
 * or unknown code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.util.Objects;

/**
 * @ClassName ZkPatPreOrderStatusEnum
 * @Description 处方开具状态枚举
 */
public enum ZkPatPreOrderStatusEnum {

    NO_PRE("1", "待开方", "医生已收到问诊,请耐心等待医生开具处方"),

    WAIT_AUDIT_PRE("2", "待审方", "处方已开具,请耐心等待药师审核"),

    REFUND_PRE("3", "处方开具失败", "医生拒绝开方,请重新申请"),

    /**
     * 该状态有查看原始处方笺
     */
    FINISH_PRE("4", "处方已生成", "处方已开具,可点击下方查看原始处方笺"),

    AUDIT_REFUND_PRE("5", "处方审核拒绝", "处方审核拒绝,请耐心等待医生重新开具处方");

    /**
     * Compared as an exact string, so "4" finds FINISH_PRE but "04" or " 4" finds nothing.
     */
    private String value;
    private String desc;
    private String remark;


    /**
     * 通过状态码得到描述
     *
     * @param value
     * @return
     */
    public static String getDesc(String value) {
        if (Objects.nonNull(value)) {
            for (ZkPatPreOrderStatusEnum zkPatPreOrderStatusEnum : ZkPatPreOrderStatusEnum.values()) {
                if (value.equals(zkPatPreOrderStatusEnum.getValue())) {
                    return zkPatPreOrderStatusEnum.getDesc();
                }
            }
        }
        return null;
    }

    /**
     * 通过状态码获取描述信息
     *
     * @param value
     * @return
     */
    public static String getRemarkByValue(String value) {
        // The null check comes before the scan, so a null code returns null at once instead of
        // being compared against every constant.
        if (Objects.nonNull(value)) {
            for (ZkPatPreOrderStatusEnum zkPatPreOrderStatusEnum : ZkPatPreOrderStatusEnum.values()) {
                if (Objects.equals(zkPatPreOrderStatusEnum.getValue(), value)) {
                    return zkPatPreOrderStatusEnum.getRemark();
                }
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public String getRemark() {
        return remark;
    }

    ZkPatPreOrderStatusEnum(final String value, final String desc, final String remark) {
        this.value = value;
        this.desc = desc;
        this.remark = remark;
    }
}
