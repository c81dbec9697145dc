/*
 * Paged filter for doctors on a schedule, by organisation, department, date and slot.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class RequstDoctorListForScheduleVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The ids are Long here, unlike the String ids used by the other classes in this package.
     */
    @ApiModelProperty("机构id")
    private Long hospitalId;

    @ApiModelProperty("科室id")
    private Long deptId;

    @ApiModelProperty("排班日期")
    private Date scheduleDate;

    @ApiModelProperty("排班类型")
    private Integer scheduleRange;

    /**
     * Primitive ints, so omitted paging values become 0, not null.
     */
    @ApiModelProperty("页码")
    private int pageNum;

    @ApiModelProperty("每页条数")
    private int pageSize;

}
