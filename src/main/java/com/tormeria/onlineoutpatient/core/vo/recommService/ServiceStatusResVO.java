/*
 * Describes one service's status for a doctor, including its price, service and reception times,
 * reply limit and available slots.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ServiceStatusResVO {

    @ApiModelProperty(value = "服务类型")
    private String serviceType;
    @ApiModelProperty(value = "服务状态")
    private String serviceStatus;
    /**
     * Price and the counts below are kept as Strings, so no numeric range or format is enforced
     * here.
     */
    @ApiModelProperty(value = "价格")
    private String price;
    @ApiModelProperty(value = "服务时间")
    private String servTime;
    @ApiModelProperty(value = "回复条数")
    private String numLimit;
    @ApiModelProperty(value = "接诊时间")
    private String orderTime;
    @ApiModelProperty(value = "号源数")
    private String regAvailable;

}
