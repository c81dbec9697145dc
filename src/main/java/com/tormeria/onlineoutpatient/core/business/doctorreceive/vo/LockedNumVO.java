/*
 * Holds two strings. The Swagger label calls responseType the institution order number and calls
 * deptCode the outpatient serial number.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Classname LockedNumVO
 */
@Data
public class LockedNumVO {

    @ApiModelProperty(value = "医疗机构订单号")
    private String responseType;

    @ApiModelProperty(value = "门诊流水号")
    private String deptCode;
}
