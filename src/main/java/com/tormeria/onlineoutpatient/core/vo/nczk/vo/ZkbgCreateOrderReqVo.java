/*
 * Holds a uniqueId and an orderSource string.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * ZkbgCreateOrderReqVo
 */
@Data
public class ZkbgCreateOrderReqVo {

    private String uniqueId;

    private String orderSource;
}
