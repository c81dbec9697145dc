/*
 * Schedule record view: doctor, department and organ ids with doctor and department names, date,
 * range type, total and remaining slot counts, status and price.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class ScheduleRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("排班记录id")
    private Long id;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("科室id")
    private String deptId;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("机构id")
    private String hospitalId;

    @ApiModelProperty("排班日期")
    private Date scheduleDate;

    @ApiModelProperty("排班类型")
    private Integer scheduleRange;

    /**
     * Both totals are kept, so slots already taken follow as their difference, e.g. 20 total and 5
     * remaining gives 15 taken.
     */
    @ApiModelProperty("号源总数")
    private Integer totalCount;

    @ApiModelProperty("剩余号源")
    private Integer availableCount;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("价格")
    private BigDecimal price;

}
