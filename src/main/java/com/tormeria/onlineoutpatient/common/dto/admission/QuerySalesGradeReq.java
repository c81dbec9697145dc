/*
 * Request bean for querying a doctor's sales in a time window; unlike the regulatory query, the
 * bounds here are java.util.Date values.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 销量查询
 */
@Data
public class QuerySalesGradeReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;
}
