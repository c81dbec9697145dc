/*
 * Aggregates one visit: patient, organisation, doctor and department, order and payment, schedule
 * slot, timing, queue position, display status, nested medical records and team chat accounts.
 * Every field is set on its own, and nothing here derives one field from another or checks that
 * they agree.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class QueryAdmissionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("患者年龄")
    private Integer patientAge;

    @ApiModelProperty("患者性别")
    private Integer patientGender;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("机构名称")
    private String organName;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("医生头像")
    private String portrait;

    @ApiModelProperty("医生头衔")
    private String doctorTitle;

    @ApiModelProperty("医生类型")
    private Integer docType;

    @ApiModelProperty("科室id")
    private String deptId;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("病历id")
    private String medicalRecordId;

    @ApiModelProperty("服务类型")
    private Integer servType;

    @ApiModelProperty("费别")
    private String fundType;

    /**
     * BigDecimal keeps the paid amount exact and avoids binary rounding of currency values.
     */
    @ApiModelProperty("支付金额")
    private BigDecimal payAmount;

    /**
     * The schedule day is a Date while the slot bounds below are Strings, so turning them into
     * instants needs parsing.
     */
    @ApiModelProperty("排班日期")
    private Date scheduleDate;

    /**
     * An Integer, so null means no slot was set, which is distinct from 0.
     */
    @ApiModelProperty("排班类型 0 全天 1 上午 2下午 3夜间门诊")
    private Integer scheduleRange;

    @ApiModelProperty("排班开始时间")
    private String scheduleTimeStart;

    @ApiModelProperty("排班结束时间")
    private String scheduleTimeEnd;

    @ApiModelProperty("暂停时长")
    private Long pauseTime;

    @ApiModelProperty("就诊开始时间")
    private Date startTime;

    @ApiModelProperty("就诊结束时间")
    private Date endTime;

    @ApiModelProperty("医生接诊时间")
    private Date receptionTime;

    @ApiModelProperty("医生服务时长")
    private Integer doctorServeTime;

    @ApiModelProperty("过期时间")
    private Date expiredTime;

    /**
     * nowTime travels with expiredTime, so both instants come from the same payload.
     */
    @ApiModelProperty("当前时间")
    private Date nowTime;

    /**
     * Queue position and total are separate Integers; nothing here ensures that currentNum does
     * not exceed totalNum.
     */
    @ApiModelProperty("当前排队序号")
    private Integer currentNum;

    @ApiModelProperty("总序号")
    private Integer totalNum;

    /**
     * Lombok names these accessors getVStatus and setVStatus.
     */
    @ApiModelProperty("展示状态")
    private Integer vStatus;

    @ApiModelProperty("展示状态描述")
    private String vStatusDesc;

    /**
     * An Integer flag, so Lombok generates getIsReferred rather than an is-prefixed getter.
     */
    @ApiModelProperty("是否转诊")
    private Integer isReferred;

    /**
     * Both lists are null until set; no empty default is created.
     */
    @ApiModelProperty("病历集合")
    private List<MedicalRecordVo> medicalRecord;

    @ApiModelProperty("团队医生IM账号")
    private List<TeamImAccount> teamImAccount;

}
