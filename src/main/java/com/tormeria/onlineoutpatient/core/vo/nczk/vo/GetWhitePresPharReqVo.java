/*
 * Request parameters naming a hospital app, the doctor's hospital, a drug supplier and a store,
 * with accessors generated by Lombok.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GetWhitePresPharReqVo {

    @ApiModelProperty(value = "医院appCode")
    private String appCode;

    @ApiModelProperty(value = "医生医院ID")
    private Long organId;

    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药店id")
    private String storeCode;


}
