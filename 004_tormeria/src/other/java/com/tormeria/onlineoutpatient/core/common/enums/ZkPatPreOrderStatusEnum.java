/*
 * Lists order statuses keyed by the strings "1" to "5", each with a short label and a longer
 * remark, and getRemarkByValue resolves a key to its remark. The fields have no setters, so the
 * constants stay fixed.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.util.Objects;

public enum ZkPatPreOrderStatusEnum {
    NO_PRE("1","待开方","医生已收到问诊,请耐心等待医生开具处方"),
    WAIT_AUDIT_PRE("2","待审方","处方已开具,请耐心等待药师审核"),
    REFUND_PRE("3","处方开具失败","医生拒绝开方,请重新申请"),
    FINISH_PRE("4","处方已生成","处方已开具,可点击下方查看原始处方笺"),
    AUDIT_REFUND_PRE("5","处方审核拒绝","处方审核拒绝,请耐心等待医生重新开具处方");

    private String value;
    private String desc;
    private String remark;

    public static String getRemarkByValue(final String value) {
        // A null key skips the scan and yields null; matching is exact string equality, so "01" or
        // " 1" also return null.
        if (Objects.nonNull(value)) {
            for (ZkPatPreOrderStatusEnum zkPatPreOrderStatusEnum : values()) {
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

    private ZkPatPreOrderStatusEnum(final String value, final String desc, final String remark) {
        this.value = value;
        this.desc = desc;
        this.remark = remark;
    }
}
