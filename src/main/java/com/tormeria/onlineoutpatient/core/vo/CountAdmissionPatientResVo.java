package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description:获取待接诊、问询中、咨询中的患者人数信息
 */

@Data
public class CountAdmissionPatientResVo {

    /**
     * 待接诊的患者人数
     */
    @ApiModelProperty("待接诊的患者人数")
    private Integer waitReceivedNumber;

    /**
     * 询中的患者人数
     */
    @ApiModelProperty("咨询中患者人数")
    private Integer inConsultationNumber;

    /**
     * 咨询中的患者人数
     */
    private Integer consultingNumber;

}
