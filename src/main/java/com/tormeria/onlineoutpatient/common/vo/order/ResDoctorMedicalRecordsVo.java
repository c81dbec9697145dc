/*
 * Carries the response data for one visit's medical record (doctor, hospital, department,
 * diagnosis, times and record identifiers) as a Lombok bean that Jackson serializes and Swagger
 * documents, with no logic of its own.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field below.
 */
@Data
public class ResDoctorMedicalRecordsVo {

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("医院名称")
    private String hospitalName;

    @ApiModelProperty("医院名称")
    private String  hospitalId;

    @ApiModelProperty("科室名称")
    private String deptName;


    /**
     * 疾病标签
     */
    @ApiModelProperty("疾病标签")
    private String tags;

    /**
     * 诊疗意见
     */
    @ApiModelProperty("诊疗意见")
    private String medicalOpinion;

    @ApiModelProperty("就诊id")
    private String admId;


    /**
     * 开始时间
     */
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy.MM.dd HH:mm" )
    @ApiModelProperty("就诊时间")
    private Date startTime;


    /**
     * 结束时间
     */
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy.MM.dd HH:mm" )
    @ApiModelProperty("结束时间")
    private Date endTime;


    /**
     * Serialized as a JSON array of MedicalSortVo entries; it has no Swagger description.
     */
    private List<MedicalSortVo> medicalUserFillsList;

    private String lastDeptName;

    private String lastDoctorName;

    /**
     * Kept as a String, so unlike startTime and endTime no date pattern or time zone is applied.
     */
    private String illnessTime;

    private String medicalRecordNo;

    @ApiModelProperty("病例id")
    private String medicalRecordId;

    /**
     * Boxed Integer, so it stays null in JSON when unset.
     */
    private Integer servType;

}
