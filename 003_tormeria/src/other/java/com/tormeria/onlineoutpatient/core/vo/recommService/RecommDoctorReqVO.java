/*
 * Holds a recommended doctor's identity, hospital, portrait, title and department, tied to a visit
 * record id; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Every field, ids included, is a plain String.
 */
@Data
public class RecommDoctorReqVO {
    @ApiModelProperty("就诊记录id")
    private String admId;
    @ApiModelProperty("医生id")
    private String doctorId;
    @ApiModelProperty("姓名")
    private String doctorName;
    @ApiModelProperty("医院名称")
    private String organName;
    @ApiModelProperty("医院id")
    private String organId;
    @ApiModelProperty("头像")
    private String portrait;
    @ApiModelProperty("职称名称")
    private String titleName;
    @ApiModelProperty("科室名称")
    private String deptName;
}
