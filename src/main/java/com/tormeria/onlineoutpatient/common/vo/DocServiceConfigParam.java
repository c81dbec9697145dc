/*
 * Request body for opening or closing a doctor's service at a hospital; Lombok generates
 * accessors, equals and hashCode, and Swagger annotations document each field.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode
@ApiModel("配置服务信息的入参")
public class DocServiceConfigParam {

    @ApiModelProperty("医生Id")
    private Long doctorId;

    @ApiModelProperty("服务code")
    private String serviceCode;

    @ApiModelProperty("操作 1：开通 2：关闭")
    private int status;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("服务配置信息")
    private String serviceConfig;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("平台code")
    private String appCode;

    @ApiModelProperty("坐诊科室")
    private List<Long> deptId;

}
