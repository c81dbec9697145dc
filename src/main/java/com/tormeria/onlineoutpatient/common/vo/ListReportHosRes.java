/*
 * Wraps a list of ReportInfo entries; the list is null, not empty, until a setter assigns one.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class ListReportHosRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("报告列表")
    private List<ReportInfo> reportList;

}
