/*
 * Result of locking a slot: lock number, locked queue number, schedule resource id and an optional
 * visit time-slot id, as strings with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 锁定医生返回参数
 */
@Data
public class LockOrderRes {
    @ApiModelProperty(value = "锁号编号", required = true)
    private String appointId;
    @ApiModelProperty(value ="锁定的挂号序号", required = true)
    private String lockQueueNo;
    @ApiModelProperty(value ="医生排班资源Id", required = true)
    private String rbasId;
    @ApiModelProperty(value ="就诊时段ID")
    private String timeArrangeId;
    private String admAdress;
}
