/*
 * Request for a doctor's office status, given the organ id, application code and doctor id, all
 * strings.
 */
package com.tormeria.onlineoutpatient.common.vo.serviceconfig;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class RequestGetDoctorOfficeStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private String hospitalId;

    @ApiModelProperty("应用编码")
    private String appCode;

    @ApiModelProperty("医生id")
    private String doctorId;

}
