/*
 * Request body carrying a hospital app code plus a pharmaceutical company id and name, with Lombok
 * @Data generating accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class FastPharmaceuticalCompanyReqVo {

    @ApiModelProperty(value = "医院appCode")
    private String appCode;

    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyName;

}
