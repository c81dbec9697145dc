/*
 * Wraps the doctor id for a bill lookup. Unlike FindOrderBillDetailDTO, it has no paging or month
 * fields.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生账单查询
 */
@Data
public class FindDoctorBillDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;
}
