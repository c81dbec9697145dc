package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

/**
 * 诊断接口
 *
 */
@Data
public class IssuingMedicalOrderReq {

    /**
     * 诊断唯一标识
     */
    private String DiagnoseId;

    /**
     * 病种信息补充说明
     */
    private String Discriminator;

    /**
     * 西医诊断ID
     */
    private String WestDiseaseId;

    /**
     * ICD10编码
     */
    private String icdName;

    /**
     * 西医诊断名称
     */
    private String WestDiseaseName;

    /**
     * ICD10前缀
     */
    private String PrefixCode;

    /**
     * ICD10 后缀
     */
    private String PostfixCode;

    /**
     * TradDiseaseID 中医疾病ID
     */
    private String TradDiseaseID;

    /**
     * 中医疾病编码
     */

    private String TradDiseaseCode;

    /**
     * 中医疾病名称
     */
    private String TradDiseaseName;

    /**
     * 中医证型ID
     */
    private String TradSyndromeID;

    /**
     * 中医证型编码
     */
    private String TradSyndromeCode;

    /**
     * 中医证型名称
     */
    private String TradSyndromeName;

    /**
     * 是否有效。1：有效；0：无效
     */
    private String ValidState;




    /**
     * 是否主要诊断。1：是该诊断所在集合的主要诊断；0：否
     */
    private String IsMainDiagnose;

    /**
     * 是否疑似。1：是，0：否
     */
    private String IsDoubtful;


    /**
     * 科室编码
     */
    private String DeptCode;

    /**
     * 门诊编码
     */
    private String ClinicCode;

    /**
     * 医生编码
     */
    private String DocCode;
    /**
     * 病种归类：1：普通门诊；2：特定门诊；3：住院；4：侯诊；5：急诊
     */
    private String DiseaseType;
    /**
     * 医保分类
     */
    private String MedicareType;
    /**
     * 医保诊断编码
     */
    private String SiDiagnoseCode;
    /**
     * 医保诊断名称
     */
    private String SiDiagnoseName;
    /**
     * 症状描述
     */
    private String symptom_desc;

    /**
     * 现病史
     */
    private String present_history;

    /**
     * 既往史
     */
    private String past_history;

    /**
     * 过敏史
     */
    private String allergy_history;

    /**
     * 家族史
     */
    private String faminly_history;

    /**
     * 处理意见
     */
    private String measure;






}
