/*
 * Display form of a patient's online order: the PatientNetOrderVo fields plus doctor name,
 * portrait, profession, title and department, organ name, purchase count, booking-list status, and
 * expiry and current times.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class PatientNetOrderVoRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构名称")
    private String organName;

    @ApiModelProperty("头像")
    private String portrait;

    @ApiModelProperty("专业")
    private String profession;

    @ApiModelProperty("职称")
    private String titleName;

    @ApiModelProperty("科室")
    private String deptName;

    @ApiModelProperty("服务类型")
    private Integer servType;

    @ApiModelProperty("订单状态")
    private Integer orderStatus;

    @ApiModelProperty("就诊状态")
    private Integer admStatus;

    /**
     * Same BigDecimal type as in PatientNetOrderVo, so the amount copies across without rounding.
     */
    @ApiModelProperty("支付金额")
    private BigDecimal payAmount;

    @ApiModelProperty("购买次数")
    private Integer count;

    @ApiModelProperty("预约清单状态")
    private Integer voStatus;

    @ApiModelProperty("过期时间")
    private Date expiredTime;

    /**
     * Carrying both expiredTime and nowTime lets a reader get the time left from one response,
     * e.g. expiry 10:30 and now 10:00 leaves 30 minutes.
     */
    @ApiModelProperty("当前时间")
    private Date nowTime;

    @ApiModelProperty("就诊开始时间")
    private Date admStartTime;

    @ApiModelProperty("就诊结束时间")
    private Date admEndTime;

    @ApiModelProperty("下单时间")
    private Date orderCreateTime;

}
