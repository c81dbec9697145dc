/*
 * Registration result data (receipt, location, ticket, serial number, queue count) held as
 * strings, with Lombok @Data generating accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ReturnRegisterRes {
    @ApiModelProperty(value = "收据发票", required = true)
    private String reptNum;
    @ApiModelProperty(value = "就诊位置", required = true)
    private String Location;
    @ApiModelProperty(value = "票号编号", required = true)
    private String TiketNo;
    @ApiModelProperty(value = "就诊序号", required = true)
    private String SerialNo;
    /**
     * Queue count is text rather than a number, so callers must parse it before comparing.
     */
    @ApiModelProperty(value = "等待人数", required = true)
    private String QueueCount;
}
