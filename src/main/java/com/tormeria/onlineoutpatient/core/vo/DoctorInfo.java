/*
 * Data holder for a doctor in a schedule, with the doctor's id and name, department id and name,
 * portrait and title; @Data generates accessors, equals and hashCode.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 排班中医生
 **/
@Data
public class DoctorInfo {

    /**
     * 医生id
     **/
    private String doctorId;

    /**
     * 医生姓名
     **/
    private String doctorName;

    /**
     * 科室id
     **/
    private String deptId;

    /**
     * 科室名称
     **/
    private String deptName;

    /**
     * Only this field and the title carry Swagger descriptions; the others have Javadoc alone.
     */
    @ApiModelProperty("医生头像")
    private String doctorPortrait;


    /**
     * 医生职称
     **/
    @ApiModelProperty("医生职称")
    private String doctorProfession;

}
