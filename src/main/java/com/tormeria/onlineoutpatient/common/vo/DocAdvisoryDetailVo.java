/*
 * Carries the consultation order details a doctor sees: patient and order identifiers, visit and
 * schedule times, status, both parties' IM accounts, case records, referral and team data. These
 * come on top of the fields inherited from AdvisoryDetailVo. Lombok's @Data generates the
 * accessors. Jackson writes scheduleDate as a yyyy-MM-dd string in GMT+8.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * <b>(DocAdvisoryDetailVo)</b>
 * <p>
 * 描述: 医生查询订单详情
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocAdvisoryDetailVo extends AdvisoryDetailVo {
    

    /**
     * With callSuper = false, the generated equals and hashCode compare only the fields declared
     * in this class, so two objects that differ only in inherited fields are equal.
     */
    private String patientId;
    //订单编号
    private String orderId;

    // 就诊开始时间
    private Date startTime;

    // 就诊结束时间
    private Date endTime;

    // 就诊时间
    private Integer visitedTime;

    /**
     * 咨询状态
     */
    private Integer status;

    /**
     * 状态描述
     */
    private String statusDesc;

    /**
     * 当前时间
     */
    private Date nowTime;


    /**
     * 医生Im账户
     */
    private String docImAccount;

    /**
     * 患者Im账户
     */
    private String patImAccount;

    /**
     * This field and every field below it are left out of the hand-written toString, so they never
     * appear in its output.
     */
    private Integer doctorType;

    /**
     * 排班日期
     */
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private Date scheduleDate;

    /**
     * 排班类型 0 全天 1 上午 2下午 3夜间门诊
     */
    @ApiModelProperty(value = "排班类型 0 全天 1 上午 2下午 3夜间门诊")
    private Integer scheduleRange;

    /**
     * 就诊结束时间
     */
    private String scheduleEndTime;

    /**
     * 就诊开始时间
     */
    private String scheduleStartTime;

    /**
     * 服务类型
     */
    @ApiModelProperty(value = "服务类型")
    private Integer servType;

    /**
     * 主治医生
     */
    @ApiModelProperty(value = "医生名称")
    private String lastDoctorName;

    /**
     * 主治医生科室名称
     */
    @ApiModelProperty(value = "部门名称")
    private String lastDeptName;

    /**
     * 病例
     */
    @ApiModelProperty(value = "病例")
    private List<MedicalSortVo> medicalUserFills;

    /**
     * 病历编号
     */
    private String medicalRecordNo;

    /**
     * 是否转诊
     */
    @ApiModelProperty(value = "是否转诊")
    private Integer isReferred;

    /**
     * 转诊id
     */
    @ApiModelProperty(value = "转诊id")
    private String referredId;

    /**
     * 团队id
     */
    @ApiModelProperty(value = "团队id")
    private List<Long> teamId;
    //医生id
    private String doctorId;
    private String groupId;
    //是否需要叫号
    private Integer keepOrder;

    // 只输出部分字段，并附带父类的 toString
    @Override
    public String toString() {
        // Declaring toString stops Lombok from generating one. Dates here print through
        // Date.toString, not the yyyy-MM-dd pattern used for JSON.
        return "DocAdvisoryDetailVo [patientId=" + patientId + ", orderId=" + orderId + ", startTime=" + startTime
                + ", endTime=" + endTime + ", visitedTime=" + visitedTime + ", status=" + status + ", statusDesc="
                + statusDesc + ", nowTime=" + nowTime + ", docImAccount=" + docImAccount + ", patImAccount="
                + patImAccount + ", toString()=" + super.toString() + "]";
    }
}
