/*
 * Has the same card number and date range as PrescriptionListReq but none of the
 * NetReportBaseRequest fields; the dates are Strings with no enforced format.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class OutpatientPrescriptionListReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

    @ApiModelProperty("开始日期")
    private String startDate;

    @ApiModelProperty("结束日期")
    private String endDate;

}
