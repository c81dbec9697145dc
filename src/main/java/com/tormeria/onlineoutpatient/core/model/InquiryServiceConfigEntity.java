/*
 * Maps one row of the inquiry_service_config table through MyBatis-Plus, holding a doctor's online
 * inquiry service settings: price, service duration, daily patient limit, reply limit, schedule
 * flag, office hours and online status. Lombok generates the accessors, and bean validation
 * rejects a blank doctorId.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
@TableName("inquiry_service_config")
public class InquiryServiceConfigEntity extends BaseEntity{

    /**
     * Fixed version id that Java serialization uses if instances of this class are serialized.
     */
    private static final long serialVersionUID=1L;

    /**
     * 主键id
     */
    @TableId(value = "x_id", type = IdType.ID_WORKER_STR)
    private String xId;

    /**
     * 创建时间
     */
    private Date xCreateTime;

    /**
     * 更新时间
     */
    private Date xUpdateTime;

    /**
     * 版本字段
     */
    private Long xVersion;

    /**
     * 备注字段
     */
    private String xRemark;

    /**
     * 医生id
     */
    @ApiModelProperty("医生Id")
    @NotBlank(message = "医生id不能为空")
    private String doctorId;

    /**
     * 机构编号
     */
    private String organId;

    /**
     * 价格
     */
    @ApiModelProperty("价格")
    private BigDecimal price;

    /**
     * 服务有效时间，数值
     */
    @ApiModelProperty("服务有效时间")
    private Integer servTime;

    /**
     * 每日限制人数
     */
    @ApiModelProperty("每日限制人数")
    private Integer dailyLimit;

    /**
     * 医生回复条数限制
     */
    @ApiModelProperty("医生回复条数限制")
    private Integer numLimit;

    /**
     * 公告
     */
    @ApiModelProperty("公告")
    private String notice;

    /**
     * 状态
     */
    @ApiModelProperty("状态")
    private Integer status;

    private String appCode;

    /**
     * 是否有排班 1/-1
     */
    @ApiModelProperty("是否有排班1/-1")
    private Integer isSchedule;

    /**
     * 服务有效时间单位:1分钟，2小时
     */
    @ApiModelProperty("服务有效时间单位：1分钟，2小时")
    private Integer timeUnit;

    /**
     * Numeric amount whose unit comes from orderTimeUnit, so orderTime 30 with orderTimeUnit 1
     * reads as 30 minutes, and with orderTimeUnit 2 as 30 hours.
     */
    private Integer orderTime;

    /**
     * 未排班订单有效时间单位:1分钟，2小时
     */
    @ApiModelProperty("未排班订单有效时间单位：1分钟，2小时")
    private Integer orderTimeUnit;

    /**
     * 上班时间
     */
    @ApiModelProperty("上班时间")
    private String startOfficeTime;

    /**
     * 下班时间
     */
    @ApiModelProperty("下班时间")
    private String endOfficeTime;

    /**
     * 上下线状态
     */
    @ApiModelProperty("上下线状态")
    private Integer officeStatus;

    /**
     * Has no ApiModelProperty annotation, so Swagger shows it without a description, as it does
     * appCode and deptId.
     */
    private String serviceCode;

    /**
     * Unlike doctorId and organId, this id is held as a Long rather than a String.
     */
    private Long deptId;

    /**
     * 医生头像
     */
    @ApiModelProperty("医生头像")
    private String doctorPortrait;

    /**
     * 医生职称
     */
    @ApiModelProperty("医生职称")
    private String doctorProfession;

}
