/*
 * Criteria for listing messages: only the app code is required, and partition, read status,
 * patient and doctor are optional.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
public class InteractMessageListReqVo {
    /**
     * 分区编码
     */
    @ApiModelProperty("分区编码")
    private String partitionCode;
    /**
     * 平台code
     */
    @ApiModelProperty("平台code")
    @NotEmpty(message = "平台code不能为空")
    private String appCode;

    /**
     * 消息状态1代表未回复2代表已回复
     */
    @ApiModelProperty("消息状态1代表未回复2代表已回复")
    private Integer readStatus;

    /**
     * 患者id
     */
    @ApiModelProperty("患者id")
    private String patientId;
    /**
     * 医生id
     */
    @ApiModelProperty("医生id")
    private Long doctorId;
}
