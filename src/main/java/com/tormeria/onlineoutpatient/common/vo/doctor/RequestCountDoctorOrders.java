/*
 * Request body for counting a doctor's consultation orders, with the hospital and doctor ids
 * marked required in the Swagger API docs.
 */
package com.tormeria.onlineoutpatient.common.vo.doctor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 查询医生问诊订单
 * </p>
 */
@Data
public class RequestCountDoctorOrders {

    /**
     * 医院id
     */
    @ApiModelProperty(value = "医院id" ,required=true)
    private Long organId;

    /**
     * 医生id
     */
    @ApiModelProperty(value = "医生id" ,required=true)
    private Long doctorId;

    /**
     * Unlike the two ids above, appCode and servType are not marked required.
     */
    @ApiModelProperty("平台code")
    private String appCode;

    @ApiModelProperty("服务类型")
    private Integer servType;


}
