/*
 * Paged list request holding patient, app code and service-type filters; the paging fields come
 * from PageDTO.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok's generated equals and hashCode skip the inherited paging fields, because callSuper is
 * left unset.
 */
@Data
public class PatAdvisoryRecordListReq extends PageDTO {

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "appCode")
    private String appCode;

    @ApiModelProperty(value ="业务类型 在线咨询:2 在线复诊:3")
    private Integer servType;
}
