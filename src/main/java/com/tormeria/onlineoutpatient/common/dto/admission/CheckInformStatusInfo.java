/*
 * Inputs for judging a notification's status: the target doctor or team id, the doctor now
 * handling the visit, the doctor type, and the logged-in doctor taken from the token.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 通知状态判断参数
 */
@Data
public class CheckInformStatusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生或团队id")
    private String aimId;

    @ApiModelProperty("当前接诊医生id")
    private String currentDoctorId;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("当前登录医生id")
    private String tokenDoctorId;
}
