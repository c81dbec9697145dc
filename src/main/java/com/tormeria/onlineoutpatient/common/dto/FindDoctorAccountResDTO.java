/*
 * Returns a doctor id with its account phone number as a serializable response. Both are Strings,
 * so leading zeros and plus signs survive.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生账号信息
 */
@Data
public class FindDoctorAccountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("手机号")
    private String phoneNum;
}
