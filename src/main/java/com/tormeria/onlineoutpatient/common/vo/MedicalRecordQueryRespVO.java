/*
 * Shares five fields with PatientMedicalRecordVo and adds description; createTime is a mutable
 * java.util.Date that the Lombok getter returns by reference.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class MedicalRecordQueryRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("病历id")
    private String recordId;

    @ApiModelProperty("诊断")
    private String tags;

    @ApiModelProperty("主诉")
    private String description;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("创建时间")
    private Date createTime;

}
