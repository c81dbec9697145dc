/*
 * Selects one group's details by group id and doctor id, both carried as Strings with Lombok
 * accessors.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 分组详情
 */
@Data
public class GroupDetailsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组id")
    private String groupId;

    @ApiModelProperty("医生id")
    private String doctorId;
}
