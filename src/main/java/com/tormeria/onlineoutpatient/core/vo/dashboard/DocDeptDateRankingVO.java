/*
 * Carries per-doctor or per-department ranking statistics, together with sort and ranking-type
 * selectors; Lombok generates accessors and equals/hashCode, and its setters return this so calls
 * can be chained.
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * 医生、科室排行/统计 VO
 */
@Data
@Accessors(chain = true)
public class DocDeptDateRankingVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "科室名称")
    private String deptName;

    @ApiModelProperty(value = "医生名称")
    private String docName;

    /**
     * A String, so the two sort orders are the text values "1" and "2", not numbers.
     */
    @ApiModelProperty(value = "排序类型 1:正序 2:倒序")
    private String sortType;

    @ApiModelProperty(value = "接单量")
    private Integer ordersReceived;

    @ApiModelProperty(value = "病历完成量")
    private Integer medicalRecordsCompleted;

    @ApiModelProperty(value = "病历完成率")
    private Double medicalRecordsCompletionRate;

    @ApiModelProperty(value = "接单率")
    private Double ordersReceivedRate;

    @ApiModelProperty(value = "完成率")
    private Double completionRate;

    @ApiModelProperty(value = "平均接诊时长")
    private Integer avgReceiveTime;

    /**
     * Picks which ranking this object describes: 1 for doctor data, 2 for department order volume.
     */
    @ApiModelProperty(value = "1:医生数据排行  2:科室接诊量排行")
    private Integer dataType;

    @ApiModelProperty(value = "科室Id")
    private String deptId;

    /**
     * Has no Swagger description, unlike its sibling fields.
     */
    private String hospitalId;

    @ApiModelProperty(value = "新增订单数量")
    private Integer newOrderCount;

    @ApiModelProperty(value = "医生HIS工号")
    private String docHisJobNumber;

}
