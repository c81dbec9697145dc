/*
 * Filter selecting readings of one metric within an app and organization. It can optionally be
 * narrowed by warning status: 0 normal, 1 low or 2 high.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicPatientDataQuotaReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "机构id")
    private String organId;

    @ApiModelProperty(value = "指标id")
    private Integer quotaId;

    @ApiModelProperty(value = "预警状态 0正常 1偏低 2偏高")
    private Integer quotaStatus;
}
