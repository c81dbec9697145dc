/*
 * Pairs a doctor id string with a numeric department id; RequestServiceConfigListVo carries a list
 * of these.
 */
package com.tormeria.onlineoutpatient.common.vo.serviceconfig;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class DoctorInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("科室id")
    private Long deptId;

}
