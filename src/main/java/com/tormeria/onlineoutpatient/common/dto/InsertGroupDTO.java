/*
 * Carries a new group's name and the owning doctor id. It has no group id field.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 新增分组
 */
@Data
public class InsertGroupDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组名称")
    private String groupName;

    @ApiModelProperty("医生id")
    private String doctorId;
}
