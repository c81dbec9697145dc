/*
 * Holds one admission record (organ, order, patient, doctor, timing, counters and status codes) as
 * a plain data carrier with no logic. Lombok's @Data generates getters, setters, equals, hashCode
 * and toString over every field.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import java.util.Date;

import lombok.Data;

/**
 * equals and hashCode cover all fields, so changing any field changes the hash; don't mutate an
 * instance while it is a map key or set element.
 */
@Data
public class AdmissionDTO  {

    /**
     * Lombok names these accessors getXId, getXCreateTime and getXUpdateTime, capitalising the x.
     */
    private String xId;
    private Date xCreateTime;
    private Date xUpdateTime;


    /**
     * 机构ID
     */
    private String organId;

    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 患者ID
     */
    private String patientId;

    /**
     * 医生ID
     */
    private String doctorId;

    /**
     * 医生名字
     */
    private String doctorName;

    /**
     * 医生类型
     */
    private Integer doctorType;

    /**
     * 服务类型
     */
    private Integer servType;

    /**
     * 服务状态
     */
    private Integer status;

    /**
     * 约诊开始时间
     */
    private Date startTime;

    /**
     * 约诊结束时间
     */
    private Date endTime;

    /**
     * 电子病历ID
     */
    private String medicalRecordId;

    /**
     * 症状描述
     */
    private String message;

    /**
     *  就诊医生ID
     */
    private String currentDoctorId;

    /**
     *  总数量
     */
    private Integer totalNum;

    /**
     *  当前数量
     */
    private Integer currentNum;

    /**
     *  延长次数
     */
    private Integer extendTimes;

    /**
     * 问诊时间
     */
    private Integer servTime;

    /**
     * 暂停时间
     */
    private Long pauseTime;

    /**
     * 患者完成标记
     */
    private Integer patientFinish;

    /**
     * 就诊类型
     */
    private Integer admType;

    /**
     * 套餐id
     */
    private String packageId;

    /**
     * 接诊时间
     */
    private Date receptionTime;

    /** 聊天标识 */
    private String sign;

    private Date scheduleDate;

    /** HIS 挂号流水号 */
    private String patientNumber;

}
