/*
 * Maps each prescription status code, held as a string from "1" to "5", to a short label and a
 * longer message for the patient. getDesc and getRemarkByValue scan the constants in declaration
 * order and return the matching constant's text. They return null for a null or unknown code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.util.Objects;

/**
 * @ClassName PreOrderStatusEnum
 * @Description 处方开具状态枚举
 */
public enum PreOrderStatusEnum {

    NO_PRE("1", "待开方", "医生已收到问诊,请耐心等待医生开具处方"),

    WAIT_AUDIT_PRE("2", "待审核", "处方已开具,请耐心等待药师审核"),

    REFUND_PRE("3", "处方开具失败", "医生拒绝开方,请重新申请"),

    /**
     * 该状态有查看原始处方笺
     */
    FINISH_PRE("4", "审核通过", "处方已开具,可点击下方查看原始处方笺"),

    AUDIT_REFUND_PRE("5", "审核未通过", "处方审核拒绝,请耐心等待医生重新开具处方");

    /**
     * The status code is compared as an exact string, so "1" matches NO_PRE but "01" or " 1"
     * matches nothing.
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
            for (PreOrderStatusEnum preOrderStatusEnum : PreOrderStatusEnum.values()) {
                if (value.equals(preOrderStatusEnum.getValue())) {
                    return preOrderStatusEnum.getDesc();
                }
            }
        }
        // Reached for a null code and for any code other than "1" to "5".
        return null;
    }

    /**
     * 通过状态码获取描述信息
     *
     * @param value
     * @return
     */
    public static String getRemarkByValue(String value) {
        if (Objects.nonNull(value)) {
            for (PreOrderStatusEnum preOrderStatusEnum : PreOrderStatusEnum.values()) {
                if (Objects.equals(preOrderStatusEnum.getValue(), value)) {
                    return preOrderStatusEnum.getRemark();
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

    PreOrderStatusEnum(final String value, final String desc,final String remark) {
        this.value = value;
        this.desc = desc;
        this.remark = remark;
    }
}
