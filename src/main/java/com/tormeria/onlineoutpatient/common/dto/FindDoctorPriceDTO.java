/*
 * Looks up a doctor's price for one institution and one business type. The servType field is a
 * boxed Integer and stays null if omitted.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生价格查询
 */
@Data
public class FindDoctorPriceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("业务类型")
    private Integer servType;
}
