/*
 * Queries one doctor's bills for a month, with paging and a time window.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 按医生和月份查询账单
 */
@Data
public class QueryByDoctorIdMonthReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("月份 yyyy-MM")
    private String monthTime;

    /**
     * These are plain fields: setting monthTime does not fill startTime or endTime, so whoever
     * builds the request must set them.
     */
    @ApiModelProperty("开始时间(由月份算出)")
    private Date startTime;

    @ApiModelProperty("结束时间(由月份算出)")
    private Date endTime;

    @ApiModelProperty("页码")
    private Integer pageNum;

    @ApiModelProperty("每页条数")
    private Integer pageSize;
}
