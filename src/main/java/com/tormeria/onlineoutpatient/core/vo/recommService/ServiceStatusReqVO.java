/*
 * Request holder for looking up a doctor's outpatient service status, keyed by hospital, doctor,
 * department and visit ids, with accessors generated by @Data.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 获取医生门诊服务状态
 */
@Data
public class ServiceStatusReqVO {

    @ApiModelProperty(value = "医院ID")
    private String organId;
    @ApiModelProperty(value = "医生ID")
    private String doctorId;
    @ApiModelProperty(value = "科室ID")
    private String deptId;
    @ApiModelProperty(value = "就诊ID")
    private String admId;
}
