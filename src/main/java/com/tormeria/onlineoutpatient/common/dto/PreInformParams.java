/*
 * Holds the order, doctor or team, and patient data gathered before a notification is built. The
 * isTeam field tells how to read doctorId.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 通知前置参数(就诊/订单)
 */
@Data
public class PreInformParams implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("医生或团队id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构编码")
    private String organCode;

    /**
     * This is a boxed Boolean, so null is possible besides true and false. Unboxing it without a
     * check throws NullPointerException.
     */
    @ApiModelProperty("是否团队")
    private Boolean isTeam;

    @ApiModelProperty("服务类型")
    private Integer serviceType;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("患者用户id")
    private String patientUserId;

    @ApiModelProperty("订单号")
    private String dealSeq;

    @ApiModelProperty("标签")
    private String tags;

    @ApiModelProperty("价格")
    private String price;

    @ApiModelProperty("病情描述")
    private String question;
}
