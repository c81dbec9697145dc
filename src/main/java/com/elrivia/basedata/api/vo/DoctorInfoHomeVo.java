/*
 * Holds the doctor profile data shown on a doctor's home page. Lombok generates only getters and
 * setters, so there is no generated equals, hashCode or toString.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@ApiModel(value = "医生主页信息")
public class DoctorInfoHomeVo {

    @ApiModelProperty(value = "医生id")
    private Long doctorId;

    @ApiModelProperty(value = "医生名称")
    private String doctorName;

    @ApiModelProperty(value = "医院id")
    private Long organId;

    @ApiModelProperty(value = "医院名称")
    private String organName;

    /**
     * The score is kept as a String, so any formatting of it happens before it is set here.
     */
    @ApiModelProperty(value = "平均评分")
    private String averageScore;

    @ApiModelProperty(value = "职称")
    private String profession;

    @ApiModelProperty(value = "医院科室名称")
    private String department;

    @ApiModelProperty(value = "医生头像")
    private String portrait;

    @ApiModelProperty(value = "科室标签")
    private String deptLabel;

    @ApiModelProperty(value = "医院科室id")
    private Long departmentId;

    @ApiModelProperty(value = "标准一级科室id")
    private Long stdFirstDeptId;

    @ApiModelProperty(value = "标准一级科室名称")
    private String stdFirstDeptName;

    @ApiModelProperty(value = "标准二级科室id")
    private Long stdSecondDeptId;

    @ApiModelProperty(value = "标准二级科室名称")
    private String stdSecondDeptName;

    /**
     * Boxed Integer, so the value may be null, unlike the primitive status fields of the request
     * objects.
     */
    @ApiModelProperty(value = "专家标识")
    private Integer expertMark;

    @ApiModelProperty(value = "医生擅长")
    private String speciality;

    @ApiModelProperty(value = "医生简介")
    private String synopsis;

    /**
     * Carries the same Swagger description as department, so the API docs do not tell the two
     * fields apart.
     */
    @ApiModelProperty(value = "医院科室名称")
    private String departmentEnglish;

    /**
     * Carries the same Swagger description as profession.
     */
    @ApiModelProperty(value = "职称")
    private String professionEnglish;

}
