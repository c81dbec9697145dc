/*
 * Query for the service categories available to one doctor within an app.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgServiceCategoryReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "医生id")
    private String doctorId;

    @ApiModelProperty(value = "应用编码")
    private String appCode;
}
