/*
 * Request body for refunding one visit; bean validation requires a non-blank admission id, while
 * the reason and the refund-kind flag carry no constraint.
 */
package com.tormeria.onlineoutpatient.common.dto.manager;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class MangerRefundReq {
    @NotBlank(message = "就诊id不能为空")
    private String admissionId;

    private String reason;

    @ApiModelProperty("是否是管理端退款 1表示是  别的都是申诉退款")
    private Integer isRefund;

}
