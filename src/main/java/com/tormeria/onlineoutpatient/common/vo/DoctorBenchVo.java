/*
 * Summarizes a doctor's workbench: counts of visits waiting, in consultation and finished, plus
 * income as an exact BigDecimal.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class DoctorBenchVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("待接诊数")
    private Integer toBeReceivedCount;

    @ApiModelProperty("咨询中数")
    private Integer inConsultationCount;

    @ApiModelProperty("已完成数")
    private Integer finishedCount;

    @ApiModelProperty("收入")
    private BigDecimal income;

}
