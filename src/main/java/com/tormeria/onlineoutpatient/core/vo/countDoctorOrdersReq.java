/*
 * Input for counting a doctor's accepted orders, keyed by hospital and doctor ids with an optional
 * platform code.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description: 统计医生接受订单数量入参对象
 */
@Data
public class countDoctorOrdersReq {

    /**
     * required = true only marks the field in Swagger docs; no constraint annotation enforces it.
     */
    @ApiModelProperty(value = "医院id",required = true)
    private Long organId;

    @ApiModelProperty(value = "医生id",required = true)
    private Long doctorId;

    @ApiModelProperty(value = "平台code")
    private String appCode;
}
