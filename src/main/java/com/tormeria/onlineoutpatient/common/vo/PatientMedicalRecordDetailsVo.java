/*
 * A view object that gathers one patient's consultation details for output: medical records,
 * patient info, the admission action, queue positions, schedule slot, order and payment data, and
 * diagnosis text, on top of the fields inherited from PatientCountdownVo. It holds no logic;
 * callers fill it through setters and serializers read it. Jackson writes receptionTime as a
 * yyyy-MM-dd date in GMT+8, and the Swagger annotations only describe fields in the API docs.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, toString, equals and hashCode; by default the generated
 * equals and hashCode compare only fields declared here, not those inherited from
 * PatientCountdownVo, so two objects differing only in parent fields count as equal.
 */
@Data
public class PatientMedicalRecordDetailsVo extends PatientCountdownVo {

    /**
     * 病历集合
     */
    private List<MedicalRecordVo> medicalRecord;

    /**
     * 患者信息
     */
    private PatientInfoRes patientInfo;

    /**
     * 就诊操作信息
     */
    private AdmInfoAction admAction;

    /**
     * 查询总人数
     */
    private long totalCount;

    /**
     * 总序号
     */
    private Integer totalNum;

    /**
     * 当前排队序号
     */
    private Integer currentNum;

    /**
     * 团队描述
     */
    private String teamDescription;

    /**
     * Held as free text; nothing in this class parses or validates dealSeq, so its format is
     * whatever the code filling this object supplies.
     */
    private String dealSeq;

    /**
     * 延长就诊时间
     */
    private Integer extendTimes;

    /**
     * 就诊序号
     */
    private Integer medicalNumber;

    /**
     * 就诊意见
     */
    private String medicalOpinion;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 科室ID
     */
    private String deptId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * A boxed Integer, so null means "not set" rather than zero; it is separate from medicalNumber
     * above, and no code here links the two.
     */
    private Integer medicineNumber;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 申诉次数
     */
    private Integer appealNumber;

    /**
     * 排班类型 0 全天 1 上午 2下午 3夜间门诊
     */
    @ApiModelProperty(value = "排班类型 0 全天 1 上午 2下午 3夜间门诊")
    private Integer scheduleRange;
    /**
     * 排班时间
     */
    @ApiModelProperty(value = "排班时间")
    private Date scheduleDate;

    /**
     * 排班开始时间
     */
    @ApiModelProperty("排班开始时间")
    private String scheduleStartTime;

    /**
     * 排班结束时间
     */
    @ApiModelProperty("排班结束时间")
    private String scheduleEndTime;

    /**
     * 支付金额
     */
    private BigDecimal payAmount;

    /**
     * Kept apart from the general status field; this class does not keep the two in step, so each
     * must be set on its own.
     */
    private Integer orderStatus;

    /**
     * 服务类型
     */
    @ApiModelProperty("服务类型")
    private Integer servType;

    /**
     * 是否有团队 1 有团队  -1 没有团队
     */
    @ApiModelProperty("是否有团队 1 有团队  -1 没有团队")
    private Integer isTeam;

    /**
     * 团队id
     */
    @ApiModelProperty("团队id")
    private List<Long> teamId;

    /**
     * 是否转诊
     */
    @ApiModelProperty("是否转诊")
    private Integer isReferred;

    /**
     * 就诊号
     */
    private String clinicCode;

    /**
     * HIS的就诊号
     */
    private String admId;

    /**
     * 折扣
     */
    private String discount;

    /**
     * 号别代码
     */
    private String regLeve;
    /**
     * 是否开具复诊病例
     */
    @ApiModelProperty("是否开具复诊病例")
    private Integer isMedicalRecord;

    /**
     * 接诊时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date receptionTime;


    /**
     * 线上就诊时间
     */
    private String admTime;

    /**
     * 是否可过号   1 可过号  2不可过号
     */
    @ApiModelProperty("是否可过号  1 可过号  2不可过号")
    private String isPassNum;

    /**
     * 诊断Code
     */
    @ApiModelProperty("诊断Code")
    private String icdCode;

    /**
     * 诊断Name
     */
    @ApiModelProperty("诊断Name")
    private String icdName;
    /**
     * 医生接诊时间
     */
    private Date doctorReception;


    /**
     * 是否挂单
     */
    private Integer keepOrder;

    /**
     * 就诊诊断
     */
    private String bgDiagnose;

    /**
     * 主诉
     */
    private String bgMainSuit;


    /**
     * 小程序来源
     */
    private String smallProgramSource;

}
