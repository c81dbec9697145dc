/*
 * Holds only a registration serial number, with accessors generated by Lombok.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RegisteredPaymentBadyVO {

    @ApiModelProperty("挂号流水号")
    private String registerSn;

}
