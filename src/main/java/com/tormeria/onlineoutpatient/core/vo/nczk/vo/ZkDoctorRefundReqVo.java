/*
 * Request body giving a visit id and the reason the doctor refuses it.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ZkDoctorRefundReqVo {
    @ApiModelProperty("就诊id")
    private String admId;
    @ApiModelProperty("拒绝原因")
    private String refundReason;
}
