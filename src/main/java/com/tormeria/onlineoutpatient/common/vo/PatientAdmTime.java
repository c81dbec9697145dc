/*
 * Records a visit's start and end as Dates, together with the patient and doctor accounts
 * involved. Nothing here checks that endDate comes after startDate.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class PatientAdmTime implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊开始时间")
    private Date startDate;

    @ApiModelProperty("就诊结束时间")
    private Date endDate;

    @ApiModelProperty("患者账号")
    private String patientAccount;

    @ApiModelProperty("医生账号")
    private String doctorAccount;

}
