/*
 * Bundles the filters for a report-list query, naming the patient two ways and bounding a time
 * window given as text.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class GetReportListsReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("报告类型")
    private String reportType;

    /**
     * Begin and end times are Strings, so their format and their order are not enforced here.
     */
    @ApiModelProperty("开始时间")
    private String beginTime;

    @ApiModelProperty("结束时间")
    private String endTime;

    /**
     * An Integer, so an omitted query type stays null rather than 0.
     */
    @ApiModelProperty("查询类型")
    private Integer queryType;

}
