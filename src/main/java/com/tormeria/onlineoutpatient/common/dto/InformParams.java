/*
 * A flat bag of every value a doctor or team notification may need: institution, doctor and team,
 * patient, order, service and message text.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 通知参数
 */
@Data
public class InformParams implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构名称")
    private String organName;

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("医生用户id")
    private String doctorUserId;

    @ApiModelProperty("团队名称")
    private String teamName;

    @ApiModelProperty("团队角色")
    private String roleCode;

    /**
     * This is a boxed Boolean, so it has three states: true, false, and null when never set. A
     * null check must come before unboxing.
     */
    @ApiModelProperty("是否接收通知")
    private Boolean notifyStatus;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("患者用户id")
    private String patientUserId;

    @ApiModelProperty("订单号")
    private String dealSeq;

    @ApiModelProperty("标签")
    private String tags;

    /**
     * The price is a String, so it is sent as given and never parsed or rounded here.
     */
    @ApiModelProperty("价格")
    private String price;

    @ApiModelProperty("病情描述")
    private String question;

    @ApiModelProperty("服务类型")
    private Integer serviceType;

    @ApiModelProperty("服务名称")
    private String serviceName;

    @ApiModelProperty("副标题")
    private String subTitle;

    @ApiModelProperty("业务编码")
    private String busiCode;

    @ApiModelProperty("内容")
    private String content;
}
