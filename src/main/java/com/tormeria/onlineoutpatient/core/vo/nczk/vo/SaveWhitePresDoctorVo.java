/*
 * Describes one doctor authorised for a pharmacy's white-list prescriptions, as an item of
 * SaveWhitePresStoreVo's doctor list. The department and hospital IDs are Long, while the doctor
 * ID is a String.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 保存白名单处方授权药店医生信息
 */
@Data
public class SaveWhitePresDoctorVo {
    @ApiModelProperty(value = "医生ID")
    private String doctorId;
    @ApiModelProperty(value = "医生姓名")
    private String doctorName;
    @ApiModelProperty(value = "医生科室ID")
    private Long deptId;
    @ApiModelProperty(value = "医生科室名称")
    private String deptName;
    @ApiModelProperty(value = "医生医院ID")
    private Long organId;
    @ApiModelProperty(value = "医生医院名称")
    private String organName;
}
