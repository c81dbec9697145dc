/*
 * Links a doctor id to that doctor's identity and department in the HIS, each given as an id and a
 * name.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class DoctorHisInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    /**
     * HIS ids are kept as strings apart from the local doctorId.
     */
    @ApiModelProperty("HIS医生id")
    private String hisDoctorId;

    @ApiModelProperty("HIS医生姓名")
    private String hisDoctorName;

    @ApiModelProperty("HIS科室id")
    private String hisDeptId;

    @ApiModelProperty("HIS科室名称")
    private String hisDeptName;

}
