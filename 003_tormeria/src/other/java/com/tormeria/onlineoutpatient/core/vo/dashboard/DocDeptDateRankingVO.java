/*
 * Holds one row of a dashboard ranking, where dataType chooses between doctor figures and
 * department reception counts, plus the fields deptId, hospitalId and sortType. Lombok generates
 * the accessors, and the chained setters return the object itself.
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
public class DocDeptDateRankingVO implements Serializable {
    private static final long serialVersionUID = 1L;


    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("医生名称")
    private String docName;

    /**
     * Held as a String, "1" for ascending or "2" for descending, not as a number.
     */
    @ApiModelProperty("排序类型 1:正序 2:倒序")
    private String sortType;

    @ApiModelProperty("接单量")
    private Integer ordersReceived;

    @ApiModelProperty("接单率")
    private Double ordersReceivedRate;

    @ApiModelProperty("完成率")
    private Double completionRate;

    @ApiModelProperty("平均接诊时长")
    private Integer avgReceiveTime;

    @ApiModelProperty("1:医生数据排行  2:科室接诊量排行")
    private Integer dataType;

    @ApiModelProperty("科室Id")
    private String deptId;

    /**
     * Without ApiModelProperty, this field has no description in the generated API docs.
     */
    private String hospitalId;

    @ApiModelProperty("新增订单数量")
    private Integer newOrderCount;

    @ApiModelProperty("医生HIS工号")
    private String docHisJobNumber;
}
