/*
 * Request body naming a service-package order id and one package item id; Lombok @Data generates
 * its accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class ServicePackageAdmReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("服务包订单id")
    private String pkgOrderId;

    @ApiModelProperty("服务包项目id")
    private String pkgItemId;

}
