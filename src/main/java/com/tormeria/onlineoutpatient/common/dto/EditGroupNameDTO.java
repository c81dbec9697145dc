/*
 * Carries the group id, the new group name and the owning doctor id for one rename, all as
 * Strings.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 修改分组名称
 */
@Data
public class EditGroupNameDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组id")
    private String groupId;

    @ApiModelProperty("分组名称")
    private String groupName;

    @ApiModelProperty("医生id(取自token)")
    private String doctorId;
}
