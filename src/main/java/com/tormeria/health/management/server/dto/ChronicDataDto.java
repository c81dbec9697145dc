/*
 * Identifies one reported chronic-disease data record by its Long id, as a serializable transfer
 * object.
 */
package com.tormeria.health.management.server.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicDataDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "上报数据id")
    private Long id;
}
