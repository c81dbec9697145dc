/*
 * Plain request holder pairing a patient's certificate number with a visit id.
 */
package com.tormeria.onlineoutpatient.core.vo.ICDSearchVo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DiseReqVo {

    @ApiModelProperty(value = "患者证件号")
    private String cerdNo;

    @ApiModelProperty(value = "就诊id")
    private String admId;

}
