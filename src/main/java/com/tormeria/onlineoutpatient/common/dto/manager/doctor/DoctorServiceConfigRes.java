/*
 * One entry of a doctor's service configuration: the business type, the service code, its
 * BigDecimal price and an integer status.
 */
package com.tormeria.onlineoutpatient.common.dto.manager.doctor;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 医生服务配置
 */
@Data
public class DoctorServiceConfigRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("业务类型")
    private Integer servType;

    @ApiModelProperty("服务编码")
    private String serviceCode;

    @ApiModelProperty("价格")
    private BigDecimal price;

    /**
     * Status values are plain integers, and this class does not define what they mean.
     */
    @ApiModelProperty("状态")
    private Integer status;
}
