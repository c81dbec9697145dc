/*
 * Paged filter for reviews by organisation, doctor name and a review time window given as Dates.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class ReviewsInfoReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("评价开始时间")
    private Date commentStartTime;

    @ApiModelProperty("评价结束时间")
    private Date commentEndTime;

    /**
     * Primitive ints default to 0 when not supplied, while the other filters stay null.
     */
    @ApiModelProperty("页码")
    private int pageNum;

    @ApiModelProperty("每页条数")
    private int pageSize;

}
