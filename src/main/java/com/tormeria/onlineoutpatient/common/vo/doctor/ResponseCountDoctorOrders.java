package com.tormeria.onlineoutpatient.common.vo.doctor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 查询医生问诊订单
 * </p>
 */
@Data
public class ResponseCountDoctorOrders {

    /**
     * 医院id
     */
    @ApiModelProperty(value = "医院id")
    private Long organId;

    /**
     * 医生id
     */
    @ApiModelProperty(value = "医生id")
    private Long doctorId;

    /**
     * 平台code
     */
    @ApiModelProperty(value = "平台code")
    private String appCode;

    /**
     * 问诊中数量
     */
    @ApiModelProperty(value = "问诊中数量")
    private Integer inService;

    /**
     * 问诊总量
     */
    @ApiModelProperty(value = "问诊总量")
    private Integer totalOrders;

}
