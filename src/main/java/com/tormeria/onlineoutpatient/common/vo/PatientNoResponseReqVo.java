/*
 * Request naming a visit and a type code; the type is a String, so the code listed in its label is
 * compared as text.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class PatientNoResponseReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("类型 1 患者未回复")
    private String type;

}
