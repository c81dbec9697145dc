/*
 * Maps one row of the inquiry_admission table to an entity object, with getters, setters, equals,
 * hashCode and toString generated by Lombok for the fields declared here.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * <p>
 * 接诊信息表
 * </p>
 */
@Data
@TableName("inquiry_admission")
public class AdmissionEntity extends BaseEntity {

    /**
     * Fixed serialization version number; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID=1L;

    /**
     * With ID_WORKER_STR, MyBatis-Plus fills a null id on insert with a generated numeric id
     * stored as a string.
     */
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    private Date xCreateTime;

    private Date xUpdateTime;

    private Long xVersion;

    private String xRemark;

    private String organId;

    private String orderId;

    private String patientId;

    private String doctorId;

    private String doctorName;

    private Integer doctorType;

    private Integer servType;

    private Integer status;

    private Date startTime;

    private Date endTime;

    private String medicalRecordId;

    private String message;

    private String currentDoctorId;

    private Integer totalNum;

    private Integer currentNum;

    private Integer extendTimes;

    private Integer servTime;

    private Long pauseTime;

    private Integer patientFinish;

    private Integer admType;

    private String packageId;

    private Date receptionTime;

    private String sign;

    private Date scheduleDate;

    private String medicalOpinion;

    private Date convertWaitTime;

    private Integer consultationStatus;

    private String docHisConfig;

    private String patientNumber;

    private Integer msgTimes;

    /**
     * Because this is a boxed Boolean, Lombok names the accessors getIsContinue and setIsContinue
     * rather than isContinue.
     */
    private Boolean isContinue;

    private String appCode;

    /**
     * 病历类型（"1"：已生成病历）
     */
    private String caseType;

    /**
     * 是否转诊中（1 是）
     */
    private Integer inReferral;

    /**
     * 变更前的就诊状态
     */
    private Integer lastStatus;
}
