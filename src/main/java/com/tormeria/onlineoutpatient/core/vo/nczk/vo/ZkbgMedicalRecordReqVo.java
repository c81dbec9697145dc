/*
 * Request body for a medical-record submission: whether the patient has an offline visit record or
 * has used drugs before, the last visit date, condition and past diagnosis text, a list of
 * uploaded evidence strings, and patient, user and card identifiers, with accessors, equals,
 * hashCode and toString generated by Lombok @Data.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ZkbgMedicalRecordReqVo {


    /**
     * Yes/no answers are held as the strings "1" or "0" per the annotation; nothing in this class
     * rejects other values.
     */
    @ApiModelProperty(value = "是否有线下就诊记录 1.是 0.否")
    private String isOfflineRecord ;

    @ApiModelProperty(value = "是否使用过药品 1.是 0.否")
    private String isUsedDrug ;

    @ApiModelProperty(value = "上次就诊时间")
    private String regDate ;

    @ApiModelProperty(value = "病情描述")
    private String conditionDescription;

    @ApiModelProperty(value = "历史病情诊断")
    private String diagnose ;

    @ApiModelProperty(value = "上传资料凭证")
    private List<String> uploadData;

    @ApiModelProperty(value = "患者id")
    private String patientId ;

    @ApiModelProperty(value = "用户id")
    private String userId ;

    @ApiModelProperty(value = "姓名")
    private String patientName ;

    @ApiModelProperty(value = "性别")
    private String patientSex ;

    @ApiModelProperty(value = "年龄")
    private String patientAge;

    @ApiModelProperty(value = "就诊卡号")
    private String cardNo;

    @ApiModelProperty(value = "电商id")
    private String uniqueId ;


}
