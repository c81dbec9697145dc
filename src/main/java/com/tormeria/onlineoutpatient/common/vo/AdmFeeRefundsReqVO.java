/*
 * Plain request holding a method name, a clinic serial number and a card number, with accessors
 * generated by Lombok @Data.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class AdmFeeRefundsReqVO {

    /**
     * 方法名称
     */

    @ApiModelProperty("方法名")
    private String method;

    /**
     * 挂号流水号
     */
    @ApiModelProperty("挂号流水号")
    private String clinicNo;

    /**
     * 就诊卡号
     */
    @ApiModelProperty("就诊卡号")
    private String cardNo;

}
