/*
 * Holds a doctorId and a deptId string.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * ZkbgDelSittingReqVo
 */
@Data
public class ZkbgDelSittingReqVo {

    private String doctorId;

    private String deptId;
}
