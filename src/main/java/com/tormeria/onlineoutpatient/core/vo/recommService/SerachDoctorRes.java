/*
 * Holds one doctor entry from a doctor search, pairing the doctor, hospital, title and department
 * names with their ids; @Data generates the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class SerachDoctorRes {

    @ApiModelProperty(value = "医生id")
    private String doctorId;
    @ApiModelProperty(value = "姓名")
    private String doctorName;
    @ApiModelProperty(value = "医院名称")
    private String organName;
    @ApiModelProperty(value = "医院id")
    private String organId;
    /**
     * Portrait is held as a String; this class fixes no format for it.
     */
    @ApiModelProperty(value = "头像")
    private String portrait;
    @ApiModelProperty(value = "职称名称")
    private String titleName;
    @ApiModelProperty(value = "科室名称")
    private String  deptName;
    @ApiModelProperty(value = "擅长领域")
    private String profession;
}
