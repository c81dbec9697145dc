/*
 * A patient's online-consultation package card. It holds the package order and name, the serving
 * doctor, the consultations left and the expiry time.
 */
package com.tormeria.health.management.common.vo;

import java.util.Date;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class PatientOnlineOutpatientCardResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The same order id that OnlineOutpatientUsageReqVo.id expects when the count is deducted or
     * returned.
     */
    @ApiModelProperty(value = "服务包订单id")
    private Long servicepkgOrderId;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "医生id")
    private String servicerId;

    @ApiModelProperty(value = "医生姓名")
    private String servicerName;

    /**
     * Boxed Integer, so null means no count was given, while 0 means none are left.
     */
    @ApiModelProperty(value = "在线问诊剩余次数")
    private Integer availableCount;

    /**
     * java.util.Date expiry, compared against the current time by whoever reads the card.
     */
    @ApiModelProperty(value = "到期时间")
    private Date expireTime;
}
