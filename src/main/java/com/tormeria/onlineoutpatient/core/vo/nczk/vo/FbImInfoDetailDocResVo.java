/*
 * Response data for one visit, with its doctor, patient, order, prescription and diagnosis
 * details. Lombok generates accessors, equals, hashCode and toString for every field, and the
 * class holds no logic of its own.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.common.vo.MedicalRecordVo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class FbImInfoDetailDocResVo {

    /**
     * This is the only field without a Swagger description, so API docs list it unlabelled; as a
     * list it can carry several medical record entries.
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

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("就诊id")
    private String admId;

    /**
     * Integer rather than int, so an absent status stays null instead of defaulting to zero.
     */
    @ApiModelProperty("订单状态 2.进行中 7.已完成")
    private Integer status;

    @ApiModelProperty(value = "服务类型")
    private Integer servType;

    @ApiModelProperty("1.保供 3.极速购药")
    private Integer keepOrder;

    @ApiModelProperty(value = "患者填写的诊断")
    private String bgDiagnose;

    @ApiModelProperty(value = "患者填写的主诉")
    private String bgMainSuit;

    /**
     * Nothing here limits the value to the five listed codes; any Integer is accepted.
     */
    @ApiModelProperty("开方状态(1001.待开方 1002.待审方 1003.医生拒绝开方  1004.处方已生成 1005.不合理)")
    private Integer preStatus;

    @ApiModelProperty(value = "科室id")
    private String deptId;

    @ApiModelProperty(value = "科室名称")
    private String deptName;

    @ApiModelProperty(value = "就诊日期 yyyy-MM-dd")
    private String admTime;

    @ApiModelProperty(value = "复诊病历诊断编号")
    private String icdCode;

    @ApiModelProperty(value = "复诊病历诊断名称")
    private String icdName;

    @ApiModelProperty(value = "药品类型")
    private Integer drugType;

    @ApiModelProperty(value = "是否固定方")
    private Integer isFixed;

    @ApiModelProperty(value = "固定方id")
    private String fixedId;


}
