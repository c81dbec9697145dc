/*
 * Request body for automatic message sending: a visit record id, a send-count marker and whether
 * sending should continue.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class AutoSendMessageReqVo {

    @ApiModelProperty(value = "就诊记录id必填")
    private String admId;

    @ApiModelProperty(value = "发送次数标识")
    private Integer msgTimes;

    @ApiModelProperty(value = "是否继续发送")
    private Boolean isContinue;
}
