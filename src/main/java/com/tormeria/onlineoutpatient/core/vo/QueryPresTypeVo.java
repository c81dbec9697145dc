/*
 * Pairs an admission id with a prescription status, held as a plain string flag.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class QueryPresTypeVo {
    private String admId;
    @ApiModelProperty(value = "医药云是否开处方")
    private String presStatus;

}
