/*
 * Holds one online outpatient use record: when the service happened, how long it took, the
 * feedback, its status, and the ids of the record and its visit.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class OnlineOutPatientUseRecordVo {

    /**
     * Kept as a plain string, so no date parsing or time zone conversion is applied to it.
     */
    @ApiModelProperty(value = "服务时间 yyyy-MM-dd hh:mm:ss")
    private String serviceDateTime;

    @ApiModelProperty(value = "服务时长")
    private Integer serviceDuration;

    @ApiModelProperty(value = "服务反馈")
    private String serviceComment;

    @ApiModelProperty(value = "使用记录id")
    private String useRecordId;

    @ApiModelProperty(value = "就诊状态")
    private Integer status;

    @ApiModelProperty(value = "就诊Id")
    private String admId;
}
