/*
 * Holds the data for one follow-up consultation as seen from the doctor's side: doctor, patient,
 * order, prescription status, department, visit date and diagnosis. Lombok's @Data generates
 * getters, setters, equals, hashCode and toString over every field. The Swagger annotations
 * describe each field in the generated API docs. The class has no logic of its own.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.common.vo.MedicalRecordVo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

@Data
public class FbImInfoDetailDocResVo {

    /**
     * 复诊病历信息
     */
    private List<MedicalRecordVo> medicalRecord;

    @ApiModelProperty(value = "医生id")
    private String doctorId;

    @ApiModelProperty(value = "医生姓名")
    private String doctorName;

    @ApiModelProperty(value = "医生头像")
    private String doctorPortrait;

    @ApiModelProperty(value = "患者头像")
    private String patientImageUrl;

    @ApiModelProperty(value = "患者信息")
    private PatientInfoVo patientInfo;

    @ApiModelProperty(value = "订单id")
    private String orderId;

    @ApiModelProperty(value = "就诊id")
    private String admId;

    /**
     * Boxed Integer, so an unset status stays null rather than 0.
     */
    @ApiModelProperty(value = "订单状态 2.进行中 7.已完成")
    private Integer status;

    @ApiModelProperty(value = "服务类型")
    private Integer servType;

    @ApiModelProperty(value = "1.保供 3.极速购药")
    private Integer keepOrder;

    @ApiModelProperty(value = "患者填写的诊断")
    private String bgDiagnose;

    @ApiModelProperty(value = "患者填写的主诉")
    private String bgMainSuit;

    /**
     * The documented codes run from 1001 to 1005, and nothing here checks that a value falls in
     * that range.
     */
    @ApiModelProperty(value = "开方状态(1001.待开方 1002.待审方 1003.医生拒绝开方  1004.处方已生成 1005.不合理)")
    private Integer preStatus;

    @ApiModelProperty(value = "科室id")
    private String deptId;

    @ApiModelProperty(value = "科室名称")
    private String deptName;

    /**
     * Kept as text, so the yyyy-MM-dd format is neither parsed nor enforced.
     */
    @ApiModelProperty(value = "就诊日期 yyyy-MM-dd")
    private String admTime;

    /**
     * Set together with icdName for the same diagnosis.
     */
    @ApiModelProperty(value = "复诊病历诊断编号")
    private String icdCode;

    @ApiModelProperty(value = "复诊病历诊断名称")
    private String icdName;

}
