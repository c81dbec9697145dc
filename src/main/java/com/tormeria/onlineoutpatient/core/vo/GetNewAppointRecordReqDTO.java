/*
 * Carries the query parameters for looking up appointment registration records; Lombok's @Data
 * generates the accessors, and Swagger annotations document each field.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @className GetNewAppointRecordReqDTO
 * @description: 查询预约挂号记录
 */
@Data
public class GetNewAppointRecordReqDTO {

    @ApiModelProperty(value = "院区编码")
    private String hospitalCode;

    @ApiModelProperty(value = "来源标记")
    private String source;

    @ApiModelProperty(value = "患者病历号")
    private String pid;

    /**
     * Both date bounds are plain strings, and this class enforces no format or ordering between
     * begDate and endDate.
     */
    @ApiModelProperty(value = "开始时间")
    private String begDate;

    @ApiModelProperty(value = "结束时间")
    private String endDate;

    @ApiModelProperty(value = "操作工号")
    private String operCode;

    @ApiModelProperty(value = "操作时间")
    private String  operTime;
}
