/*
 * Case-history record for one visit and order, gathering the patient's name, sex and age, the
 * diagnosis, drugs and drug kind, filled-in form entries and uploaded material.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * Chained accessors make each setter return this, so fields can be set in one expression, e.g. new
 * ZkCaseHistory().setOrderId(id).setDiagnosis(d).
 */
@Accessors(chain = true)
@Data
public class ZkCaseHistory {

    /**
     * 就诊ID
     */
    private String admissionId;


    /**
     * 订单ID
     */
    private String orderId;


    /**
     * 基本信息填写集合
     */
    private List<ZkMedicalSortVo> medicalUserFills;

    /**
     * 病人名字
     */
    private String patientName;


    /**
     * 病人性别
     */

    private String patientSex;

    /**
     * 病人年龄
     */

    private Integer patienrAge;

    /**
     * 病人诊断
     */
    private String diagnosis;

    /**
     * 病人用药
     */

    private List<String> drugs;

    /**
     * 药品类型
     */


    private String drugKind;

    /**
     * 病历资料集合
     */

    private List<String> uploadData;




}
