/*
 * One row of a follow-up order list. It holds order and plan ids, app, hospital and doctor, the
 * patient's id, name and identity card, length, status, dates, gender, age and creation time.
 * FollowupPlanOrderListRes extends this class, so renaming or removing a field here changes that
 * type too.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class GetFollowupPlanDoctorListResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "随访订单id")
    private String id;

    @ApiModelProperty(value = "随访计划id")
    private String follewupPlanId;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "医院id")
    private String hospitalId;

    @ApiModelProperty(value = "医生id")
    private String doctorId;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "患者身份证号")
    private String patientIdCard;

    @ApiModelProperty(value = "随访天数")
    private Integer followupDays;

    @ApiModelProperty(value = "随访状态 1待开始 2随访中 3已结束 4已退款")
    private Integer followupStatus;

    /**
     * Start and end are yyyy-MM-dd strings while createTime is a Date, so the two kinds serialize
     * differently.
     */
    @ApiModelProperty(value = "随访开始日期 yyyy-MM-dd")
    private String startTime;

    @ApiModelProperty(value = "随访结束日期 yyyy-MM-dd")
    private String endTime;

    /**
     * Gender uses 1 for male and 2 for female as labelled. Other values pass through unchecked.
     */
    @ApiModelProperty(value = "性别 1男 2女")
    private Integer gender;

    @ApiModelProperty(value = "患者年龄")
    private Integer patientAge;

    @ApiModelProperty(value = "创建时间")
    private Date createTime;
}
