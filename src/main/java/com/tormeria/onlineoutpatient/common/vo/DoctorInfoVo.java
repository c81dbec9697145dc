/*
 * Gives a basic doctor profile, with ids and names for the doctor, department and organization
 * plus type, portrait and title.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class DoctorInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("头像")
    private String portrait;

    @ApiModelProperty("职称")
    private String title;

    /**
     * deptId and organId are Strings here, whereas DoctorListVo holds them as Integers, so values
     * moving between the two need conversion.
     */
    @ApiModelProperty("科室id")
    private String deptId;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构名称")
    private String organName;

}
