/*
 * Body of checkDoctorServiceByCode. It adds a hospital and a department to the doctor id and
 * service code check.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生服务开通校验入参
 */
@Data
@ApiModel("医生服务开通校验入参")
public class ServiceCheckReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("医院科室id")
    private Long deptId;

    @ApiModelProperty("医生id")
    private Long doctorId;

    @ApiModelProperty("服务编码")
    private String serviceCode;

}
