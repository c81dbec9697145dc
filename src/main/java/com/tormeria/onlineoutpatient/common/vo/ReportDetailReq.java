/*
 * Adds a report number and a text report date to NetReportBaseRequest; callSuper = true brings the
 * inherited fields into equals and hashCode.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class ReportDetailReq extends NetReportBaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("报告编号")
    private String reportNo;

    @ApiModelProperty("报告日期")
    private String reportDate;

}
