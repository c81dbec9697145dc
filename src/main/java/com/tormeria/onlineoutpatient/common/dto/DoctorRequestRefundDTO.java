/*
 * Carries a doctor's refund request for one admission, with a free-text reason and the doctor's
 * login password, as a serializable bean.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生发起退款
 */
@Data
public class DoctorRequestRefundDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("退款原因")
    private String reason;

    @ApiModelProperty("医生登录密码")
    private String password;
}
