/*
 * Response for automatic message sending, returning the send-count marker and continue flag plus a
 * maximum message count.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class AutoSendMessageResVo {

    @ApiModelProperty(value = "发送次数标识")
    private Integer msgTimes;

    @ApiModelProperty(value = "是否继续发送")
    private Boolean isContinue;

    @ApiModelProperty(value = "最大条数")
    private Integer maxNum;
}
