/*
 * Selects interact partitions by the platform's app code and a hospital id. It carries no paging
 * fields.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class InteractPartitionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "平台code")
    private String appCode;

    @ApiModelProperty(value = "医院id")
    private String hospitalId;
}
