/*
 * Adds a card number and a report type to the shared NetReportBaseRequest fields; callSuper = true
 * makes equals and hashCode count the inherited fields as well.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class ListReportHosReq extends NetReportBaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

    @ApiModelProperty("报告类型")
    private String reportType;

}
