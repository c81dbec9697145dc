/*
 * Request to find a patient's online-consultation package card. It is keyed by user, hospital,
 * doctor (servicerId) and app code, all as Strings.
 */
package com.tormeria.health.management.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class PatientOnlineOutpatientCardReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "用户id")
    private String userId;

    @ApiModelProperty(value = "医院id")
    private String hospitalId;

    /**
     * servicerId is the doctor id, named to match the servicer fields of the card response.
     */
    @ApiModelProperty(value = "医生id")
    private String servicerId;

    @ApiModelProperty(value = "应用编码")
    private String appCode;
}
