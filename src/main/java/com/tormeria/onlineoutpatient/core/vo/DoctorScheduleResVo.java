/*
 * Response wrapping a single hospital-and-count object, documented for Swagger, with accessors and
 * equality generated by @Data.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 医生排班的医院和号源信息
 **/
@Data
public class DoctorScheduleResVo {

    @ApiModelProperty("医院和号源信息")
    private HospitalAndCountVo hospitalAndCountVo;

}
