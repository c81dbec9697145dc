/*
 * Groups report query results into two ReportResDto lists, examination reports and lab reports,
 * with Lombok-generated accessors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ReportRes {
    @ApiModelProperty(value = "检查报告列表")
    private List<ReportResDto> pacsReportQueryItemRes;

    @ApiModelProperty(value = "检验报告列表")
    private List<ReportResDto> lisReportQueryItemRes;
}
