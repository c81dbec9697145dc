/*
 * Response data holding a single serial number, with accessors generated by Lombok's @Data.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GetAppointRes {

    @ApiModelProperty(value = "流水号")
    private String serialNum;
}
