/*
 * Holds an admission id and a status string.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * ZkbgRefundVo
 */
@Data
public class ZkbgRefundVo {

    private String admId;

    private String status;
}
